package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

/**
 * <p>A lookup exception is thrown when a required element could not
 * be found.
 * </p>
 */
public class LookupException
    extends NestedException
{
    /**
     * The no-argument form leaves the message empty of detail; the others pass straight through.
     */
    public LookupException() {}
    public LookupException(final String message) {
        super(message);
    }
    public LookupException(final Throwable error) {
        super(error);
    }
    public LookupException(final String message, final Throwable error) {
        super(message, error);
    }
}
