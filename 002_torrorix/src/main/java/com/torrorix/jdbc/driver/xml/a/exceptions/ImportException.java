/*
 * An error type for import failures that extends NestedException. Its four constructors only pass
 * an optional message and an optional cause on to the superclass.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

public class ImportException
    extends NestedException
{
    public ImportException() {}
    public ImportException(final String message) {
        super(message);
    }
    public ImportException(final Throwable error) {
        super(error);
    }
    public ImportException(final String message, final Throwable error) {
        super(message, error);
    }
}
