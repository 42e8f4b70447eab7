/*
 * Immutable holder of a kind code, a name and an optional value; the two-argument constructor
 * leaves the value null.
 */
package com.torrorix.jdbc.driver.xml.schema;

public class SchemaNode {

    private int type;
    private String name;
    private Object value;

    public SchemaNode(int aType, String aName) {
        type = aType;
        name = aName;
    }

    public SchemaNode(int aType, String aName, Object aValue) {
        type = aType;
        name = aName;
        value = aValue;
    }

    public Object getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String toString() {
        return name;
    }

    /**
     * Kind codes returned by getType, which TypeIdMatcher compares against; toString yields only
     * the name.
     */
    public static final int TYPE_ELEMENT = 0;
    public static final int TYPE_ATTRIBUTE = 1;
    public static final int TYPE_TEXT = 2;
}
