/*
 * Inverts another comparator's order by swapping the arguments before delegating, so 1 before 2
 * becomes 2 before 1. Swapping rather than negating the result stays correct when the inner
 * comparator returns Integer.MIN_VALUE.
 */
package com.torrorix.xmlseventh.comparators;

import java.util.Comparator;

public class ReversedComparator
        implements Comparator {
    private Comparator comparator;

    /**
     * Constructor for ReversedComparator.
     */
    public ReversedComparator(Comparator pComparator) {
        super();

        this.comparator = pComparator;
    }

    @SuppressWarnings({"unchecked"})
    public int compare(Object pObject1, Object pObject2) {
        return this.comparator.compare(pObject2, pObject1);
    }
}
