package com.torrorix.xmlseventh.util.collection;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * A <code>Set</code> that always remains empty.
 */
public class EmptySet extends AbstractSet
{
    /**
     * size() is fixed at 0, so the inherited isEmpty() is always true.
     */
    public int size()
    {
        return 0;
    }

    public Iterator iterator()
    {
        return null;
    }
}
