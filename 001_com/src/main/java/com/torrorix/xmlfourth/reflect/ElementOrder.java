package com.torrorix.xmlfourth.reflect;

/**
 * The order SortableVector sorts by: precedes stops the left scan, follows the right one.
 */
public interface ElementOrder
{
    public boolean precedes(Object p1, Object p2)
        throws XmlException;

    public boolean follows(Object p1, Object p2)
        throws XmlException;
}
