/*
 * Criterion that accepts a SchemaNode whose getType equals the id given at construction, such as
 * SchemaNode.TYPE_ATTRIBUTE.
 */
package com.torrorix.jdbc.driver.xml.schema;

import com.torrorix.xmlseventh.util.collection.Criterion;

/**
 * Matches schema nodes of one type.
 */
public class TypeIdMatcher implements Criterion {

    private int typeId;

    public TypeIdMatcher(int aTypeId) {
        typeId = aTypeId;
    }

    /** {@inheritDoc} */
    public boolean matches(Object node) {

        // Any object that is not a SchemaNode fails the cast with ClassCastException instead of
        // returning false.
        if (((SchemaNode) node).getType() == typeId) {
            return true;
        }
        return false;
    }
}
