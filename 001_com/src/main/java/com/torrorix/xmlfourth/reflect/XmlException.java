/*
 * Exception type for XML operations, built either around a caught Exception or from a message;
 * SortableVector.sort declares it.
 */
package com.torrorix.xmlfourth.reflect;

import com.torrorix.xmlfourth.exception.WrappedException;

public class XmlException extends WrappedException
{
    public XmlException(Exception ex)
    {
        super(ex);
    }

    public XmlException(String message)
    {
        super(message);
    }
}
