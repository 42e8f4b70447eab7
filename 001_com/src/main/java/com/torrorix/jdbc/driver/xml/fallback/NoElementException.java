package com.torrorix.jdbc.driver.xml.fallback;

/**
 * Thrown when the stack of the model handler holds no element where one is expected.
 */
public class NoElementException extends com.torrorix.xmlfourth.exception.NestedException
{
    public NoElementException(String aMessage) { super(aMessage); }
}
