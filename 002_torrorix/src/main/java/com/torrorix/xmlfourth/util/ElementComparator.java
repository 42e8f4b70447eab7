package com.torrorix.xmlfourth.util;

/**
 * SortableVector.sort calls isLess. Any ComparatorException aborts the sort midway.
 */
public interface ElementComparator
{
    public boolean isLess(Object p1, Object p2)
        throws ComparatorException;

    public boolean isEqual(Object p1, Object p2)
        throws ComparatorException;
    
}
