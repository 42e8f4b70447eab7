/*
 * An error type for query failures that extends NestedException. Its four constructors only pass
 * an optional message and an optional cause on to the superclass.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

public class QueryException
    extends NestedException
{
    public QueryException() {}
    public QueryException(final String message) {
        super(message);
    }
    public QueryException(final Throwable error) {
        super(error);
    }
    public QueryException(final String message, final Throwable error) {
        super(message, error);
    }
}
