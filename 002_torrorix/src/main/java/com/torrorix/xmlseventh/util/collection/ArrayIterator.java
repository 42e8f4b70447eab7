/*
 * Walks an array once in index order, from first to last element, and refuses removal; the index
 * only ever moves forward.
 */
package com.torrorix.xmlseventh.util.collection;

import com.torrorix.xmlseventh.util.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A very simple implementation of a read-only iterator for an array
 */
public class ArrayIterator
    implements Iterator
{
    /**
     * The array is kept as given, not copied, so writes to it during iteration show up in later
     * next calls.
     */
    private Object[] items;
    private int index;

    public ArrayIterator(Object[] items)
    {
        Preconditions.checkNotNull((Object) items);
        this.items = items;
        this.index = 0;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext()
    {
        if (index < items.length)
            return true;
        return false;
    }

    public Object next()
    {
        try
        {
            // Reading past the end raises the bounds exception, which becomes
            // NoSuchElementException as the Iterator contract requires; index is still incremented
            // on that failed call.
            return items[index++];
        }
        catch (ArrayIndexOutOfBoundsException aioobe)
        {
            throw new NoSuchElementException();
        }
    }
}
