/*
 * A list whose size is always zero; AbstractList derives isEmpty and iteration from size, so
 * iteration yields nothing.
 */
package com.torrorix.xmlseventh.collections;

import java.util.AbstractList;

public class EmptyList extends AbstractList {
    @SuppressWarnings({"unchecked"})
    public Object get(int pIndex) {
        return null;
    }

    @SuppressWarnings({"unchecked"})
    public int size() {
        return 0;
    }
}
