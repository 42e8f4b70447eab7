package com.torrorix.xmlseventh.util.collection;

import java.util.Collection;

/**
 * Simple interface to build a new collection
 */
public interface CollectionFactory
{
    /**
     * Creates a new instance of an empty collection
     */
    Collection create();
}
