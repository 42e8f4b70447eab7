/*
 * A checked Exception, unlike its siblings, holding only an optional message.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

public class MappingException
    extends Exception
{
    public MappingException() {}
    public MappingException(final String message) {
        super(message);
    }
}
