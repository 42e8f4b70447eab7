package com.torrorix.jdbc.driver.xml;

/**
 * <p>
 * Signals that a command is not run on the underlying statement;
 * the statement then returns an empty result.
 * </P>
 */
public class QueryRewriteException extends Exception { }
