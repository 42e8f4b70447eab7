package com.torrorix.xmlseventh.util.collection;

import java.util.AbstractList;

/**
 * A <code>List</code> that always remains empty.
 */
public class EmptyList extends AbstractList
{
    public Object get(int index)
    {
        return null;
    }

    /**
     * The fixed size of 0 makes the inherited iterator yield nothing, so it never calls get().
     */
    public int size()
    {
        return 0;
    }
}
