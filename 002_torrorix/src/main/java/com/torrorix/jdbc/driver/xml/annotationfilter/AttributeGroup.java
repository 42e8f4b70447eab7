/*
 * Collects attributes into a named group in insertion order so the same set can later be copied
 * onto each element or complex type that references the group. getAttributes builds a new array on
 * each call, while the Attribute2 objects in it stay shared.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

/**
 * A group of attributes of a complex type
 */
public class AttributeGroup
{
    private String name;
    private java.util.List attributes = new java.util.ArrayList();

    public AttributeGroup () {};
    public AttributeGroup (String aName) {name=aName;};
    public boolean addAttribute(com.torrorix.jdbc.driver.xml.schema3.Attribute2 a)
    {
        return attributes.add(a);
    }
    public com.torrorix.jdbc.driver.xml.schema3.Attribute2[] getAttributes()
    {
        return (com.torrorix.jdbc.driver.xml.schema3.Attribute2[])
            attributes.toArray(new com.torrorix.jdbc.driver.xml.schema3.Attribute2[attributes.size()]);
    }
    public String getName() {return name;};
    public void setName(String newName) {this.name = newName;};

}
