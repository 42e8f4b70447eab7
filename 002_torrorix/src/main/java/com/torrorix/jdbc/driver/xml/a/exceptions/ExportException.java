/*
 * An error type for export failures that extends NestedException. Its four constructors only pass
 * an optional message and an optional cause on to the superclass.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

public class ExportException
    extends NestedException
{
    public ExportException() {}
    public ExportException(final String message) {
        super(message);
    }
    public ExportException(final Throwable error) {
        super(error);
    }
    public ExportException(final String message, final Throwable error) {
        super(message, error);
    }
}
