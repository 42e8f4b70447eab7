/*
 * Builds a schema while tolerating forward references. Each add call either links items to what
 * already exists in the wrapped Schema or parks the link in one of three maps keyed by the missing
 * name. When the missing element arrives through addElement, or the missing type through
 * addDeclaration, the waiting entries are linked and their key is removed. Links still parked,
 * plus schema elements left without a type, are reported by getComponents, so it is meaningful
 * only after every declaration has been added.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

/**
 * Tracks references to elements and types that are not declared yet and resolves them
 * when the declarations are added.<br>
 * The organization of the tracker is:
 * <li><b>pendingTypes:</b> from a type name to the objects waiting for that type
 * <li><b>pendingElements:</b> from an element name to the names of the elements referencing it
 * <li><b>pendingTypeRefs:</b> from an element name to the types referencing it
 */
public class ReferenceTracker  implements com.torrorix.jdbc.driver.xml.schema.SchemaBuilder  
{
    /**
     * Holds everything declared so far; every lookup in this class is made against it.
     */
    private com.torrorix.jdbc.driver.xml.schema3.Schema schema;
    /**
     * Each map holds lists, so one missing name can have several waiters. A key is removed as soon
     * as its waiters are linked, so a key still present means the name was never supplied.
     */
    private java.util.Map pendingTypes = new java.util.HashMap(), 
            pendingElements = new java.util.HashMap(),
            pendingTypeRefs = new java.util.HashMap();

    public ReferenceTracker (com.torrorix.jdbc.driver.xml.schema3.Schema aSchema)
    {
        schema = aSchema;
    }//Ђconstructor

/**
 * Looks up the container named aCol, whose lookup failures propagate because they are outside the
 * try. It then adds the element named aType to that container. If aType is not declared yet, the
 * pair is parked in pendingElements for addElement to complete.
 */
public void addAttribute(com.torrorix.jdbc.driver.xml.namespace.QualifiedName aCol, com.torrorix.jdbc.driver.xml.namespace.QualifiedName aType) 
    throws com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException, 
        com.torrorix.jdbc.driver.xml.a.exceptions.LookupException,
        com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException,
        com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException,
        com.torrorix.jdbc.driver.xml.SnpsXmlStateException
{
    com.torrorix.jdbc.driver.xml.schema3.ComplexType co = schema.findElement(aCol);
    try {
        co.addElement(schema.findElement(aType));
    } catch (com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException mc) {
        deferElement(aCol, aType);
    } catch (com.torrorix.jdbc.driver.xml.a.exceptions.LookupException ex) {
        deferElement(aCol, aType);
    }
}

/**
 * Stores the container's name rather than the object, under the missing element's name; addElement
 * looks the container up again when that element appears.
 */
private void deferElement(com.torrorix.jdbc.driver.xml.namespace.QualifiedName aCol, com.torrorix.jdbc.driver.xml.namespace.QualifiedName aType)
{
    if (!pendingElements.containsKey(aType)) {
        pendingElements.put(aType, new java.util.ArrayList());
    }
    ((java.util.List)pendingElements.get(aType)).add(aCol);
}

/**
 * Only a ComplexType can take a referenced element; any other container fails at once with
 * SnpsXmlStateException instead of being deferred.
 */
public void addReference(com.torrorix.jdbc.driver.xml.schema3.Container aType, com.torrorix.jdbc.driver.xml.namespace.QualifiedName aCol) 
    throws com.torrorix.jdbc.driver.xml.a.exceptions.LookupException,
        com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException,
        com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException,
        com.torrorix.jdbc.driver.xml.SnpsXmlStateException,
        com.torrorix.jdbc.driver.xml.a.exceptions.ExportException
{
    if (aType instanceof com.torrorix.jdbc.driver.xml.schema3.ComplexType) {
        com.torrorix.jdbc.driver.xml.schema3.ComplexType element = (com.torrorix.jdbc.driver.xml.schema3.ComplexType) aType;
            try {
                element.addElement(schema.findElement(aCol));
            } catch (com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException mc) {
                deferType(aType, aCol);
            } catch (com.torrorix.jdbc.driver.xml.a.exceptions.LookupException ex) {
                deferType(aType, aCol);
            }  
    } else {
        throw new com.torrorix.jdbc.driver.xml.SnpsXmlStateException("Cannot add element "+aCol
            .toString()+" to type "+aType+" because it doesn't handle references");
    }
}//ЂaddReference

/**
 * Unlike deferElement, keeps the container object itself, keyed by the missing element's name.
 */
private void deferType(com.torrorix.jdbc.driver.xml.schema3.Container anElement, com.torrorix.jdbc.driver.xml.namespace.QualifiedName aCol)
{
    if (!pendingTypeRefs.containsKey(aCol)) {
        pendingTypeRefs.put(aCol, new java.util.ArrayList());
    }
    ((java.util.List)pendingTypeRefs.get(aCol)).add(anElement);
}//ЂdeferType

/**
 * Registers a new element after settling everything that was waiting for it. For example, if
 * addAttribute(X, Y) was deferred because Y was undeclared, adding an element named Y looks up X,
 * adds the element to it, and drops the Y entry.
 */
public void addElement(com.torrorix.jdbc.driver.xml.schema3.Element aCol, com.torrorix.jdbc.driver.xml.namespace.QualifiedName aType)   
    throws com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException, 
        com.torrorix.jdbc.driver.xml.a.exceptions.LookupException,
        com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException,
        com.torrorix.jdbc.driver.xml.SnpsXmlStateException,
        com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException
{
    com.torrorix.jdbc.driver.xml.namespace.QualifiedName col_name = aCol.getQName();
    // built-in XML Schema types are not tracked
    if (aType!=null && aType.getNamespaceUri().equals("http://www.w3.org/2001/XMLSchema")) {
        aType=null;
    } 
    if (pendingElements.containsKey(col_name)) {
        // Waiting containers are looked up again by name. A failed lookup cannot be deferred a
        // second time, so it is wrapped in NestedRuntimeException with a message naming the kind
        // of failure.
        java.util.Iterator it0 = ((java.util.List)pendingElements.get(col_name)).iterator();
        com.torrorix.jdbc.driver.xml.schema3.Element m0;
        while (it0.hasNext()) {
            try {
                m0 = schema.findElement((com.torrorix.jdbc.driver.xml.namespace.QualifiedName) it0.next());
            } catch (com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException e) {
                throw new com.torrorix.xmlfourth.exception.NestedRuntimeException("One pending element was not found: "+  e.getMessage());
            } catch (com.torrorix.jdbc.driver.xml.a.exceptions.LookupException e0) {
                throw new com.torrorix.xmlfourth.exception.NestedRuntimeException("One pending element's namespace was not found: "+
                    e0.getMessage());
            } catch (com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException e1) {
                throw new com.torrorix.xmlfourth.exception.NestedRuntimeException("One pending element has an ambiguous name: "+
                    e1.getMessage());
            }
            m0.addElement(aCol);
        }
        // Removing the key after linking prevents a later element of the same name from being
        // added again and keeps getComponents from reporting it.
        pendingElements.remove(col_name);
    }
    if (pendingTypeRefs.containsKey(col_name)) {
        com.torrorix.jdbc.driver.xml.schema3.Container lComplexType;
        for (java.util.Iterator it0 = ((java.util.List)pendingTypeRefs.get(col_name)).iterator(); it0.hasNext();) {
            lComplexType = (com.torrorix.jdbc.driver.xml.schema3.Container) it0.next();
            if (lComplexType instanceof com.torrorix.jdbc.driver.xml.schema3.ComplexType) {
                ((com.torrorix.jdbc.driver.xml.schema3.ComplexType)lComplexType).addElement(aCol);
            } else {
                throw new com.torrorix.jdbc.driver.xml.SnpsXmlStateException("Cannot add element "+col_name.toString()+
                    " to type "+com.torrorix.jdbc.driver.xml.namespace.QualifiedName.fromName(lComplexType).toString()+" because it doesn't handle references.");
            }//else
        }//for
        pendingTypeRefs.remove(col_name);
    }
    // Only the type's existence is checked here; the element is not given the type. If the type is
    // missing, the element is parked in pendingTypes so addDeclaration can call setType on it
    // later.
    if (aType!=null) {
        try {
            schema.findType(aType);
            
        } catch (com.torrorix.jdbc.driver.xml.a.exceptions.ExportException mc) {
            addValue(aCol, aType);
        } catch (com.torrorix.jdbc.driver.xml.a.exceptions.LookupException ex) {
            addValue(aCol, aType);
        }
    }
    // The waiters above received the element object directly, so they do not depend on this
    // registration. An IdentifierException here is swallowed, and the call still succeeds with
    // those links kept.
    try {
        schema.addElement(aCol);
    } catch (com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException e) {
        // ignored
    }
}//ЂaddElement

/**
 * Adds an object waiting for the definition of a type. 
 * Definitions are added with addDeclaration().
 */
public void addValue(Object anObject, com.torrorix.jdbc.driver.xml.namespace.QualifiedName aTypeRef)
{
    // Appends to the list for aTypeRef. When the type arrives, addDeclaration accepts only an
    // Element, Attribute2 or SimpleType here and throws for any other kind.
    java.util.List list = (java.util.List) pendingTypes.get(aTypeRef);
    if (list==null) {
        list = new java.util.ArrayList();
        pendingTypes.put(aTypeRef, list);
    }
    list.add(anObject);
}//ЂaddValue
/**
 * Adds a type to the schema and resolves the objects waiting for it.
 */
public void addDeclaration(com.torrorix.jdbc.driver.xml.schema3.Container aType) 
    throws com.torrorix.jdbc.driver.xml.a.exceptions.ModelException, 
        com.torrorix.jdbc.driver.xml.a.exceptions.LookupException,
        com.torrorix.jdbc.driver.xml.SnpsXmlStateException
{
    // The type is registered before its waiters are handled, so it stays in the schema even if a
    // waiter then fails.
    schema.addType(aType);    
    Object obj;
    // Waiters are found under a name built from the declaration's namespace URI and local name.
    com.torrorix.jdbc.driver.xml.namespace.QualifiedName qn0 = 
            new com.torrorix.jdbc.driver.xml.namespace.QualifiedName(aType.getNamespaceUri(), aType.getLocalName());
    java.util.List list;
    list = (java.util.List) pendingTypes.get(qn0);
    if (list!=null) {
        for (java.util.Iterator it=list.iterator(); it.hasNext(); ) {
            obj = it.next();
            // Each waiter is handled by kind. An Element takes the type. An Attribute2 takes it as
            // owner only if it is a SimpleType. A waiting SimpleType copies the new simple type's
            // value.
            if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.Element) {
                ((com.torrorix.jdbc.driver.xml.schema3.Element)obj).setType(aType);
            } else if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.Attribute2) {
                com.torrorix.jdbc.driver.xml.schema3.Attribute2 at = (com.torrorix.jdbc.driver.xml.schema3.Attribute2) obj;
                if (aType instanceof com.torrorix.jdbc.driver.xml.schema3.SimpleType) {
                    at.setOwner((com.torrorix.jdbc.driver.xml.schema3.SimpleType) aType);
                } else {
                    throw new com.torrorix.jdbc.driver.xml.SnpsXmlStateException("An attribute must have a simple type");
                }
            } else if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.SimpleType) {
                com.torrorix.jdbc.driver.xml.schema3.SimpleType type = (com.torrorix.jdbc.driver.xml.schema3.SimpleType) obj;
                if (aType instanceof com.torrorix.jdbc.driver.xml.schema3.SimpleType) {
                    type.setValue(((com.torrorix.jdbc.driver.xml.schema3.SimpleType)aType).getValue());
                } else {
                    throw new com.torrorix.xmlfourth.exception.NestedRuntimeException("Simple type "+
                            type.getName()+" has a restriction on a type "+aType.getClass().getName());
                }
            } else {
                throw new com.torrorix.xmlfourth.exception.NestedRuntimeException("The object of type "+obj.getClass().getName()
                    +" is missing type "+qn0+" but I don't know how to deal with it");
            }
        }
        // Reached only if every waiter succeeded. An exception above leaves the key in place, with
        // earlier waiters already updated.
        pendingTypes.remove(qn0);
    }
}//ЂaddDeclaration
 
public com.torrorix.jdbc.driver.xml.schema3.Schema getRootNode() { return schema; }
/**
 * Collects one problem node per name still in each of the three pending maps, plus one for each
 * schema element whose type is still null.
 */
public com.torrorix.jdbc.driver.xml.schema.SchemaNode[] getComponents()
{
    java.util.List list = new java.util.ArrayList();
    for (java.util.Iterator it=pendingElements.keySet().iterator(); it.hasNext();) {
        list.add(new com.torrorix.jdbc.driver.xml.schema.SchemaNode(
            2, 
            "Element "+it.next()+" is missing but is referenced"));
    }
    for (java.util.Iterator it=pendingTypeRefs.keySet().iterator(); it.hasNext();) {
        list.add(new com.torrorix.jdbc.driver.xml.schema.SchemaNode(
            2, 
            "Element "+it.next()+" is missing but is referenced"));
    }
    for (java.util.Iterator it=pendingTypes.keySet().iterator(); it.hasNext();) {
        list.add(new com.torrorix.jdbc.driver.xml.schema.SchemaNode(
            2, 
            "Type "+it.next()+" is missing but is needed"));
    }
    com.torrorix.jdbc.driver.xml.namespace.NamedItem[] elements = schema.getElements();
    for (int i=0; i<elements.length; i++) {
        if (((com.torrorix.jdbc.driver.xml.schema3.Element) elements[i]).getType()==null) {
            list.add(new com.torrorix.jdbc.driver.xml.schema.SchemaNode(
                2, 
                "Element "+elements[i].getLocalName()+" has no type"));
        }
    }

    // When there are no problems the method returns null rather than an empty array, so callers
    // must check for null.
    return list.size()==0 ? 
        null : 
        (com.torrorix.jdbc.driver.xml.schema.SchemaNode[]) list.toArray(
                new com.torrorix.jdbc.driver.xml.schema.SchemaNode[list.size()] );
}


}//ЂReferenceTracker
