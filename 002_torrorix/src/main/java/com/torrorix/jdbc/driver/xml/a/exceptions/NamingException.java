/*
 * A naming error built from a message, a cause, a NamedItem, or a namespace and local name. The
 * name-based constructors build the message from the namespace and the name.
 */
package com.torrorix.jdbc.driver.xml.a.exceptions;

import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.xmlfourth.exception.NestedException;

public class NamingException
    extends NestedException
{
    public NamingException() {}
    public NamingException(final String message) {
        super(message);
    }
    public NamingException(final Throwable error) {
        super(error);
    }
    
    public NamingException(final NamedItem item) {
        this(item.getNamespaceUri(), item.getLocalName());
    }
    
    public NamingException(final String namespace, final String name) {
        // With namespace "urn:a" and name "x" the message is "urn:a / x". An empty namespace
        // leaves just "x", and a null namespace throws NullPointerException at length().
        this((namespace.length() == 0) ? name :
             (new StringBuffer(namespace).append(" / ").append(name).toString()));
    }
    
    public NamingException(final String message, final Throwable error) {
        super(message, error);
    }
}
