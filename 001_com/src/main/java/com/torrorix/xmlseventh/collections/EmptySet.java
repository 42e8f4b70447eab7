/*
 * A set whose size is always zero, so the isEmpty it inherits from AbstractSet reports true.
 */
package com.torrorix.xmlseventh.collections;

import java.util.AbstractSet;
import java.util.Iterator;

public class EmptySet extends AbstractSet {
    @SuppressWarnings({"unchecked"})
    public int size() {
        return 0;
    }

    @SuppressWarnings({"unchecked"})
    public Iterator iterator() {
        return null;
    }
}
