package com.torrorix.jdbc.driver.xml.annotationfilter;

/**
 * A group of elements of a complex type.<br>
 * Contains a list of the elements that are part of the group.
 */
public class ElementGroup
{
    private com.torrorix.jdbc.driver.xml.namespace.QualifiedName qname;
    /**
     * Filled by GroupResolver.resolve(), which both adds elements here and copies them into other
     * owners.
     */
    private java.util.List members = new java.util.ArrayList();

    public ElementGroup (com.torrorix.jdbc.driver.xml.namespace.QualifiedName theName) {qname=theName;};
    /**
     * Returns the live list, so callers change this group's members directly.
     */
    public java.util.List getMembers() {return members;}

    public com.torrorix.jdbc.driver.xml.namespace.QualifiedName getQname() {return qname;}

}
