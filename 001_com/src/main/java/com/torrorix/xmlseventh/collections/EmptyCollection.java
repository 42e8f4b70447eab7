/*
 * A collection whose size is always zero, so the isEmpty it inherits from AbstractCollection
 * reports true.
 */
package com.torrorix.xmlseventh.collections;

import java.util.AbstractCollection;
import java.util.Iterator;

public class EmptyCollection extends AbstractCollection {
    @SuppressWarnings({"unchecked"})
    public int size() {
        return 0;
    }

    @SuppressWarnings({"unchecked"})
    public Iterator iterator() {
        return null;
    }
}
