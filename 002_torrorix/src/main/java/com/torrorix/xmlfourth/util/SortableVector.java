/*
 * Vector sorted in place by a recursive quicksort whose order comes only from the
 * ElementComparator given at construction.
 */
package com.torrorix.xmlfourth.util;

import java.util.Vector;

public class SortableVector extends Vector
{
    private ElementComparator comparator;
    
    public SortableVector(ElementComparator comparator)
    {
        super();
        this.comparator = comparator;
    }
    
    private void quickSort (int left, int right) throws ComparatorException
    {
        if (right > left)
        {
            // The last element is the pivot. The left scan stops at it at the latest, provided
            // isLess(pivot, pivot) is false.
            Object pivot = elementAt(right);
            int lpos = left - 1;
            int rpos = right;
            for (;;)
            {
                while (comparator.isLess(elementAt(++lpos), pivot));
                // Bounded by left, so the right scan cannot run below the range.
                while (rpos > left)
                {
                    if (!comparator.isLess(pivot, elementAt(--rpos))) break;
                }
                if (lpos >= rpos) break;
                swap (lpos, rpos);
            }
            // Puts the pivot in its final slot, then sorts each side of it separately.
            swap (lpos, right);
            quickSort(left, lpos -1);
            quickSort(lpos + 1, right);
        }
    }

    public void sort ()
        throws ComparatorException
    { 
        // An empty vector gives quickSort(0, -1), which does nothing.
        quickSort(0, size() - 1);
    }

    private void swap (int i, int j)
    {
        Object p = elementAt(i);
        setElementAt(elementAt(j), i);
        setElementAt(p, j);
    }
}
