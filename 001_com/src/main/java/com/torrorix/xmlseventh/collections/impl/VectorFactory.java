/*
 * Creates a new, empty Vector per call, which keeps the input order and duplicates in a
 * synchronized list.
 */
package com.torrorix.xmlseventh.collections.impl;

import com.torrorix.xmlseventh.collections.CollectionFactory;

import java.util.Collection;
import java.util.Vector;

public class VectorFactory
        implements CollectionFactory {
    @SuppressWarnings({"unchecked"})
    public Collection create() {
        return new Vector();
    }
}
