/*
 * A yes-or-no test on one object, used by CollectionFilters and FilteringIterator to choose
 * elements.
 */
package com.torrorix.xmlseventh.collections;

public interface Predicate {
    boolean test(Object pObject);
}
