/*
 * Wraps a test case as a key whose equality and hash come only from its class. Any two such keys
 * compare equal and hash alike, whatever test case they hold.
 */
package com.torrorix.xmlseventh.collections;

import com.torrorix.framework.core.collection.SnpsFilteredIteratorTestCase;

final class FilteredIteratorKey {
    final SnpsFilteredIteratorTestCase testCase;

    FilteredIteratorKey(SnpsFilteredIteratorTestCase pTestCase) {
        this.testCase = pTestCase;
    }

    public boolean equals(Object pOther) {
        return (getClass().equals(pOther.getClass()));
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}
