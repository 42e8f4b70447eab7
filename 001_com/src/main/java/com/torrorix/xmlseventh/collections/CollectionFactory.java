/*
 * Produces the Collection that CollectionFilters.filterWith fills with matching elements.
 */
package com.torrorix.xmlseventh.collections;

import java.util.Collection;

public interface CollectionFactory extends com.torrorix.xmlseventh.util.collection.CollectionFactory {
    Collection create();
}
