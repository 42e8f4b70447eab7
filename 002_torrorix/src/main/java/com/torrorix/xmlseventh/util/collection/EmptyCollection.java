/*
 * Keeps its size at zero; AbstractCollection's add throws UnsupportedOperationException, so no
 * element can be added.
 */
package com.torrorix.xmlseventh.util.collection;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A <code>Collection</code> that always remains empty.
 */
public class EmptyCollection
    extends AbstractCollection
{
    public int size()
    {
        return 0;
    }

    public Iterator iterator()
    {
        return null;
    }
}
