/*
 * An error type for model problems that extends NestedException. Its four constructors only pass
 * an optional message and an optional cause on to the superclass.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

public class ModelException
    extends NestedException
{
    public ModelException() {}
    public ModelException(final String message) {
        super(message);
    }
    public ModelException(final Throwable error) {
        super(error);
    }
    public ModelException(final String message, final Throwable error) {
        super(message, error);
    }
}
