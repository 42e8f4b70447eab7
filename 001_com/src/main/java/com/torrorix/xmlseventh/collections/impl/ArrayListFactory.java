/*
 * Creates a new, empty ArrayList on every call. CollectionFilters uses it as its default result
 * factory, which lets filterToList cast the result.
 */
package com.torrorix.xmlseventh.collections.impl;

import com.torrorix.xmlseventh.collections.CollectionFactory;

import java.util.ArrayList;
import java.util.Collection;

public class ArrayListFactory
        implements CollectionFactory {
    public static int instances = 0;

    @SuppressWarnings({"unchecked"})
    public Collection create() {
        return new ArrayList();
    }
}
