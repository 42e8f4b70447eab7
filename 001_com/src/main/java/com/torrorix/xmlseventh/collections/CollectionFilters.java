/*
 * Static helpers that copy the elements a Predicate accepts into a freshly created collection and
 * leave the input as it is. filter and filterToList both go through filterWith with an
 * ArrayListFactory, so their results are ArrayLists. filterWith lets the caller pick the result
 * type through a CollectionFactory, such as a set to drop duplicates.
 */
package com.torrorix.xmlseventh.collections;

import com.torrorix.xmlseventh.collections.impl.ArrayListFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectionFilters {
    /**
     * Constructor for CollectionFilters.
     */
    private CollectionFilters() {
        super();
    }

    @SuppressWarnings({"unchecked"})
    public static Collection filter(Collection pCollection, Predicate pPredicate) {
        return filterWith(new ArrayListFactory(), pCollection, pPredicate);
    }

    @SuppressWarnings({"unchecked"})
    public static Collection filterWith(CollectionFactory pFactory, Collection pCollection, Predicate pPredicate) {
        Collection result = pFactory.create();

        Object next;
        // Elements are tested and added in the input's iteration order, so a list result keeps
        // that order.
        for (Iterator iter = pCollection.iterator(); iter.hasNext();) {
            next = iter.next();

            if (pPredicate.test(next)) {
                result.add(next);
            }
        }

        return result;
    }

    public static ArrayList filterToList(Collection pCollection, Predicate pPredicate) {
        // The cast holds because ArrayListFactory.create returns an ArrayList.
        return (ArrayList)filterWith(new ArrayListFactory(), pCollection, pPredicate);
    }
}
