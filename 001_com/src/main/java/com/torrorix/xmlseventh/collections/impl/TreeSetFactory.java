/*
 * Creates a new, empty, naturally ordered TreeSet per call, so the elements added must be mutually
 * Comparable and come out sorted.
 */
package com.torrorix.xmlseventh.collections.impl;

import com.torrorix.xmlseventh.collections.CollectionFactory;

import java.util.Collection;
import java.util.TreeSet;

public class TreeSetFactory
        implements CollectionFactory {
    @SuppressWarnings({"unchecked"})
    public Collection create() {
        return new TreeSet();
    }
}
