/*
 * Predicate selecting descriptors whose name equals the given name; CollectionHandler uses it to
 * find the entries for a removed element.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlseventh.collections.Predicate;

class NameMatcher implements Predicate {

    final CollectionHandler owner;
    private String name;

    public NameMatcher(CollectionHandler cH,String test) {
        this.owner = cH;
        this.name = test;
    }

    @Override
    public boolean test(Object object) {
        return ((Descriptor) object).getName().equals(name);
    }
}
