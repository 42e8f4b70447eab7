package com.torrorix.xmlseventh.util.collection;

import java.util.Collection;
import java.util.EventObject;

/**
 * Holds context about a collection, and an event when something changes in the collection
 */
public class CollectionEvent
    extends EventObject
{
    /**
     * The collection becomes the event source, available through getSource().
     */
    public CollectionEvent(Collection collection, Object item)
    {
        super(collection);
    }
}
