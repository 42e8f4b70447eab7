package com.torrorix.xmlseventh.util.collection;

/**
 * Observes changes to a collection
 */
public interface CollectionListener
{
    /**
     * Invoked when an element has been added
     */
    void onAdded(CollectionEvent event);

    /**
     * Invoked when an element has been removed
     */
    void onRemoved(CollectionEvent event);

    /**
     * Invoked when an element has been changed
     */
    void onChanged(CollectionEvent event);
}
