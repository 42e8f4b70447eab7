package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

/**
 * <p>The exception which is thrown when a name which should be present isn't.
 * </p>
 *
 */
public class MissingNameException
    extends NestedException
{
    /**
     * Callers here pass the missing name itself as the message, e.g. the unresolved prefix.
     */
    public MissingNameException() {}
    public MissingNameException(final String message) {
        super(message);
    }
    public MissingNameException(final Throwable error) {
        super(error);
    }
    public MissingNameException(final String message, final Throwable error) {
        super(message, error);
    }
}
