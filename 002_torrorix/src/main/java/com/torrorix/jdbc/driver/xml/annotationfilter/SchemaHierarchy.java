package com.torrorix.jdbc.driver.xml.annotationfilter;

/**
 * This class keeps track of the schema objects being parsed, like elements, types,
 * attributes, groups and cardinalities
 */
public class SchemaHierarchy
{

/**
 * The last entry is the innermost item being parsed; Cardinality entries may sit between named
 * items.
 */
private java.util.List stack = new java.util.ArrayList();

/** Returns the innermost element, type, attribute, attribute group or element group */
public Object peekContext() throws SchemaException
{
    Object obj;
    // Searches from the top down, so Cardinality entries and other objects above the context are
    // skipped.
    for (int i=stack.size()-1 ; i>=0; i--) {
        obj = stack.get(i);
        if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.Element  ||
            obj instanceof com.torrorix.jdbc.driver.xml.schema3.Container ||
            obj instanceof com.torrorix.jdbc.driver.xml.schema3.Attribute2 ||
            obj instanceof AttributeGroup ||
            obj instanceof ElementGroup) {
            return obj;
        }
    }//for
    throw new SchemaException("An object of one of these types was expected in the hierarchy: "+
                              "element, type, attribute, attribute group");
}//ЂpeekContext

/**
 * peekContext() never returns null, so this is true exactly when the stack holds an element, type,
 * attribute or group.
 */
public boolean hasContext()
{
    try {
        return peekContext()!=null;
    } catch (SchemaException e) {
        return false;
    }
}//ЂhasContext

/**
 * Only a Cardinality on the very top counts; otherwise the default is exactly one (1 to 1).
 */
public Cardinality currentCardinality()
{
    return (stack.size()>0 && stack.get(stack.size()-1) instanceof Cardinality) ?
        (Cardinality) stack.get(stack.size()-1)
      : new Cardinality(1,1);
}//ЂcurrentCardinality

public void push(Object obj)
{
    stack.add(obj);
}

/**
 * Popping an empty stack throws instead of returning null.
 */
public Object pop() throws SchemaException
{
    if (stack.size()>0) {
        return stack.remove(stack.size()-1);
    } else {
        throw new SchemaException("Cannot pop from hierarchy because it's empty");
    }
}

/**
 * Returns the qualified name of the innermost named item of the hierarchy; the name of an
 * attribute is prefixed with the name of the named item enclosing it, separated by a period
 */
public com.torrorix.jdbc.driver.xml.namespace.QualifiedName qualifiedName(com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry aRegistry)
    throws SchemaException, 
        com.torrorix.jdbc.driver.xml.a.exceptions.LookupException
{
    String local_name = null;
    String uri = null;
    com.torrorix.jdbc.driver.xml.namespace.NamedItem named_item = null;    
    Object obj;
    // An attribute sets the name and keeps the search going; the first non-attribute named item
    // below it ends the search.
    for (int i=stack.size()-1; i>=0; i--) {
        obj = stack.get(i);
        if (obj instanceof com.torrorix.jdbc.driver.xml.namespace.NamedItem) {
            named_item = (com.torrorix.jdbc.driver.xml.namespace.NamedItem) obj;
            // If several attributes are stacked, the lowest one visited before the enclosing item
            // sets the name.
            if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.Attribute2) {
                local_name = ((com.torrorix.jdbc.driver.xml.schema3.Attribute2) obj).getLocalName();
                uri =        ((com.torrorix.jdbc.driver.xml.schema3.Attribute2) obj).getNamespaceUri();
                continue;
            }
            // Example: element "order" below attribute "id" gives "order.id" in the element's
            // namespace, not the attribute's.
            local_name = named_item.getLocalName() + 
                ((local_name==null) ? "" : "." + local_name);
            uri =        named_item.getNamespaceUri();
            break;
        }
    }//for
    // No named item on the stack leaves the name unset, which is reported as a SchemaException.
    if (local_name==null) {
        throw new SchemaException("An object of one of these types was expected in the hierarchy: "+
                              "element, type, attribute, attribute group");
    }
    return new com.torrorix.jdbc.driver.xml.namespace.QualifiedName(uri, local_name);
}


}//ЂSchemaHierarchy
