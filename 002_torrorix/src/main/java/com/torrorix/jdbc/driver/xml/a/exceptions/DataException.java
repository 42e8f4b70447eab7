/*
 * An error type for data problems that extends NestedException. Its four constructors only pass an
 * optional message and an optional cause on to the superclass.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

public class DataException
    extends NestedException
{
    public DataException() {}
    public DataException(final String message) {
        super(message);
    }
    public DataException(final Throwable error) {
        super(error);
    }
    public DataException(final String message, final Throwable error) {
        super(message, error);
    }
}
