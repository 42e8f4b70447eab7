/*
 * Walks an object array from index 0 upward and hands out each element once; removal is not
 * supported. The public static instanceCount is shared with FilteringIterator, whose constructor
 * reads it.
 */
package com.torrorix.xmlseventh.collections;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterator implements Iterator {
    private Object[] items;
    private int index;
    public static int instanceCount = 0;

    public ArrayIterator(Object[] pItems) {
        super();
        int count = ArrayIterator.instanceCount;
        Preconditions.checkNotNull((Object) pItems);

        this.items = pItems;
        this.index = 0;

        if (NestedException.traceFlag) {
            ++count;
            ArrayIterator.instanceCount = count;
        }
    }

    @SuppressWarnings({"unchecked"})
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings({"unchecked"})
    public boolean hasNext() {
        // The index runs from 0 up to items.length, and hasNext turns false once it reaches the
        // length.
        return (this.index < this.items.length);
    }

    @SuppressWarnings({"unchecked"})
    public Object next() {
        try {
            // The post-increment returns the current slot, then advances. With a two-element
            // array, the calls return items[0] and then items[1]. The third call indexes 2, and
            // that exception is turned into the NoSuchElementException the Iterator contract
            // expects.
            return this.items[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }
}
