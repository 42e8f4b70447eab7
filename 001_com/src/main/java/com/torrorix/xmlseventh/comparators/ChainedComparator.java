/*
 * Orders objects by trying the comparators in array order and returning the first non-zero result,
 * so later comparators only break ties.
 */
package com.torrorix.xmlseventh.comparators;

import java.util.Comparator;

public class ChainedComparator
        implements Comparator {
    private Comparator[] comparators;

    /**
     * Constructor for ChainedComparator.
     */
    public ChainedComparator(Comparator[] pComparators) {
        super();

        this.comparators = pComparators;
    }

    public int compare(Object pObject1, Object pObject2) {
        // An empty array makes every pair compare equal, returning 0.
        for (int i = 0; i < this.comparators.length; i++) {
            int n = this.comparators[i].compare(pObject1, pObject2);

            if (n != 0) {
                return n;
            }
        }

        return 0;
    }
}
