/*
 * Failure type for ElementComparator methods, built either around a causing exception or from a
 * plain message.
 */
package com.torrorix.xmlfourth.util;

import com.torrorix.xmlfourth.exception.AbstractWrappedException;

public class ComparatorException
    extends AbstractWrappedException
{
    public ComparatorException(Exception cause)
    {
        super(cause);
    }
    
    public ComparatorException(String message)
    {
        super(message);
    }
}
