/*
 * An error type for schema problems that extends NestedException. Its four constructors only pass
 * an optional message and an optional cause on to the superclass.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

public class SchemaException
    extends NestedException
{
    public SchemaException() {}
    public SchemaException(final String message) {
        super(message);
    }
    public SchemaException(final Throwable error) {
        super(error);
    }
    public SchemaException(final String message, final Throwable error) {
        super(message, error);
    }
}
