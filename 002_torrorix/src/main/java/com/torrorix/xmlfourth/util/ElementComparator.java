package com.torrorix.xmlfourth.util;

/**
 * SortableVector.sort calls both methods. Any ComparatorException aborts the sort midway.
 */
public interface ElementComparator
{
    public boolean isLess(Object p1, Object p2)
        throws ComparatorException;

    public boolean isEqual(Object p1, Object p2)
        throws ComparatorException;
    
}
