/*
 * Callbacks for additions, removals and updates, each receiving a CollectionEvent whose source is
 * the collection.
 */
package com.torrorix.xmlseventh.collections;

public interface CollectionListener {
    void onAdd(CollectionEvent pEvent);

    void onRemove(CollectionEvent pEvent);

    void onUpdate(CollectionEvent pEvent);
}
