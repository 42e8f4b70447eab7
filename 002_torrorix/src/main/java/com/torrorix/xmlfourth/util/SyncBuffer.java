/*
 * List guarded by locking on the list object itself. push appends at the end and poll removes from
 * the front, giving first-in first-out order, while peekLast reads the newest item.
 */
package com.torrorix.xmlfourth.util;

import java.util.ArrayList;
import java.util.List;

public class SyncBuffer
{
    private List items;
    
    public SyncBuffer()
    {
        this(new ArrayList());
    }
    
    /**
     * The given list is stored, not copied, so other code holding it can coordinate by
     * synchronizing on the same list.
     */
    public SyncBuffer(List items)
    {
        this.items = items;
    }

    public void clear()
    {
    	synchronized (items) {
    		items.clear();
    	}
    }
    public void push(Object o)
    {
        synchronized (items)
        {
            items.add(o);
        }
    }
    
    public Object peekLast()
    {
        synchronized (items)
        {
            // get on an empty list throws IndexOutOfBoundsException, as it does in getFirst and
            // poll. isEmpty and poll lock separately, so another thread can take the last item
            // between them.
            return items.get(items.size()-1);
        }
    }
    
    public boolean isEmpty()
    {
        boolean b = false;
        synchronized (items)
        {
            b = items.isEmpty();
        }
        return b;
    }

    public Object poll()
    {
        synchronized (items)
        {
            Object p = items.get(0);
            items.remove(0);
            return p;
        }
    }
    
    public Object getFirst()
    {
        synchronized (items)
        {
            return items.get(0);
        }
    }

    public int size()
    {
        synchronized (items)
        {
            return items.size();
        }
    }
}
