/*
 * Predicate that accepts a Node whose type equals the constructor's value; a non-Node argument
 * throws ClassCastException.
 */
package com.torrorix.jdbc.driver.xml.model.node;

import com.torrorix.xmlseventh.collections.Predicate;

public class TypeMatcher implements Predicate {
    private int type;

    public TypeMatcher(int type) {
        this.type = type;
    }

    public boolean test(Object object) {
        return (((Node) object).getType() == this.type);
    }
}
