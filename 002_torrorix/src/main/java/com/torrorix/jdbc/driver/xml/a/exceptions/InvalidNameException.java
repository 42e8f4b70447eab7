/*
 * A name-validation error that carries only a message, passed unchanged to NestedException.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.xmlfourth.exception.NestedException;

public class InvalidNameException
    extends NestedException
{
    public InvalidNameException(final String message) {
        super(message);
    }
}
