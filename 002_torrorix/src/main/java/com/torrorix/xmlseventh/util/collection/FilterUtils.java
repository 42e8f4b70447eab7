/*
 * Copies the elements that a Criterion matches into a new collection, keeping the source's
 * iteration order. filterInto does the work with a caller-supplied factory, while filter and
 * filterList both use ArrayListFactory.
 */
package com.torrorix.xmlseventh.util.collection;

import com.torrorix.xmlseventh.collections.impl.ArrayListFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FilterUtils
{
    private FilterUtils()
    {
    }

    public static Collection filter(Collection collection, Criterion criterion)
    {
        return filterInto(new ArrayListFactory(), collection, criterion);
    }

    public static Collection filterInto(CollectionFactory factory, Collection collection, Criterion criterion)
    {
        // The factory is expected to give an empty collection; anything already in it would stay
        // ahead of the matches.
        Collection result = factory.create();

        for (Iterator iterator = collection.iterator(); iterator.hasNext(); )
        {
            Object o = iterator.next();
            if (criterion.matches(o))
            {
                result.add(o);
            }
        }

        return result;
    }

    public static ArrayList filterList(Collection collection, Criterion criterion)
    {
        // The cast holds only if ArrayListFactory.create returns an ArrayList; any other type
        // would throw ClassCastException.
        return (ArrayList) filterInto(new ArrayListFactory(), collection, criterion);
    }
}
