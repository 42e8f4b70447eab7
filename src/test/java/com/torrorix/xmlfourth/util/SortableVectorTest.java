/*
 * Fills a SortableVector whose comparator orders Integers by value with 3, 1 and 2, sorts it in
 * place and compares it, element by element, with the list 1, 2, 3.
 */
package com.torrorix.xmlfourth.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * A vector of numbers sorted by their natural order.
 */
public class SortableVectorTest
{
    @Test
    public void sortsThreeDistinctValues() throws Exception
    {
        SortableVector vector = new SortableVector(new ElementComparator() {
            // Strictly less by int value, so equal values are never less than each other.
            public boolean isLess(Object p1, Object p2) { return ((Integer) p1).intValue() < ((Integer) p2).intValue(); }
            public boolean isEqual(Object p1, Object p2) { return p1.equals(p2); }
        });
        vector.addAll(Arrays.asList(new Integer[] { new Integer(3), new Integer(1), new Integer(2) }));
        // Sorting reorders the vector itself; the assertion reads the same object.
        vector.sort();
        assertEquals(Arrays.asList(new Integer[] { new Integer(1), new Integer(2), new Integer(3) }), vector);
    }
}
