/*
 * Creates a new, empty HashSet per call, so filtering into it drops duplicates and loses the
 * input's order.
 */
package com.torrorix.xmlseventh.collections.impl;

import com.torrorix.xmlseventh.collections.CollectionFactory;

import java.util.Collection;
import java.util.HashSet;

public class HashSetFactory
        implements CollectionFactory {
    @SuppressWarnings({"unchecked"})
    public Collection create() {
        return new HashSet();
    }
}
