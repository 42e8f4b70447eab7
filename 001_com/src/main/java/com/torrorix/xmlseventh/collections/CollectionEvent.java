/*
 * Event passed to CollectionListener callbacks; getSource returns the collection given to the
 * constructor.
 */
package com.torrorix.xmlseventh.collections;

import java.util.Collection;
import java.util.EventObject;

public class CollectionEvent extends EventObject {
    @SuppressWarnings({"unchecked"})
    public CollectionEvent(Collection pCollection, Object pObject) {
        super(pCollection);
    }
}
