/*
 * XML error type on NestedException, built empty or from a message; neither constructor takes a
 * cause.
 */
package com.torrorix.xmlfourth.reflect;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlRuntimeException extends NestedException
{
    public XmlRuntimeException()
    {
        super();
    }

    public XmlRuntimeException(String message)
    {
        super(message);
    }
}
