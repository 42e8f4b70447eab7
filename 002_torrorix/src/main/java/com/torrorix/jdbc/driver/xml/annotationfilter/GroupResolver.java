/*
 * Collects attribute groups, element groups and the places that reference them while a schema is
 * parsed, then attaches group contents to the referencing owners in one pass. The add methods only
 * record: groups go into lists, while member names and owner objects go into maps keyed by
 * qualified name. resolve must run once the schema is fully built, because it looks member names
 * up in the builder's root schema. It first fills every element group's members, then copies
 * attribute-group attributes onto owners, then copies element-group members onto owners, turning
 * any lookup or add failure into a SAXException.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

/**
 * Adds elements and attributes to those elements or complex types that didn't have
 * them but had <xs:attributegroup ref/> or <xs:elementgroup ref/>
 */
public class GroupResolver
{


/**
 * Kept in insertion order; resolve takes the first matching group, so an earlier group wins when
 * two share a local name.
 */
private java.util.Collection attributeGroups = new java.util.ArrayList();
private java.util.Collection elementGroups = new java.util.ArrayList();
/**
 * Maps an element group's qualified name to the qualified names of its member elements, which may
 * not be declared yet when they are recorded.
 */
private java.util.Map groupElements = new java.util.HashMap();
/**
 * Owner objects keyed by referenced name; resolve matches these keys against the attribute groups
 * and copies the matched group's attributes to each owner.
 */
private java.util.Map elementRefs = new java.util.HashMap();
/**
 * Owner objects keyed by referenced name; resolve matches these keys against the element groups
 * and copies the matched group's members to each owner.
 */
private java.util.Map attributeRefs = new java.util.HashMap();

public void addAttributeGroup(AttributeGroup aGroup)
{
    attributeGroups.add(aGroup);
}//ЂaddAttributeGroup

public void addElementGroup(ElementGroup aGroup)
{
    elementGroups.add(aGroup);
}//ЂaddElementGroup
/**
 * Appends rather than replaces, so several owners, or the same owner twice, can wait on one name;
 * resolve handles each listed entry once per occurrence.
 */
public void addAttributeRef(com.torrorix.jdbc.driver.xml.namespace.QualifiedName aName, Object anOwner)
{
    java.util.List list = (java.util.List) attributeRefs.get(aName);
    if (list==null) {
        list = new java.util.ArrayList();
        attributeRefs.put(aName, list);
    }
    list.add(anOwner);
}//ЂaddAttributeRef

/** Records an element of a group; the members of the group are looked up later by resolve() */
public void addGroupElement(com.torrorix.jdbc.driver.xml.schema3.Element anEl, ElementGroup aGroup)
{
    // Keyed by the group's qualified name, so ElementGroup objects whose names are equal share one
    // member list and each receives those members in resolve.
    java.util.List list = (java.util.List)groupElements.get(aGroup.getQname());
    if (list==null) {
        list = new java.util.ArrayList();
        groupElements.put(aGroup.getQname(),list);
    }
    // Only the element's name is stored; resolve later looks up the Element object in the schema.
    list.add(anEl.getQName());
}//ЂaddGroupElement
public void addElementRef(com.torrorix.jdbc.driver.xml.namespace.QualifiedName aName, Object anOwner)
{
    java.util.List list = (java.util.List) elementRefs.get(aName);
    if (list==null) {
        list = new java.util.ArrayList();
        elementRefs.put(aName, list);
    }
    list.add(anOwner);
}//ЂaddElementRef


/**
 * Finds the elements referenced from the groups and adds the members of the referenced
 * groups to their owners
 */
public void resolve(com.torrorix.jdbc.driver.xml.schema.SchemaBuilder aBuilder) 
throws org.xml.sax.SAXException
{
    java.util.Iterator it; 
    java.util.Iterator it2; 
    com.torrorix.jdbc.driver.xml.namespace.QualifiedName qname0;
    ElementGroup element_group;
    java.util.List list;
    com.torrorix.jdbc.driver.xml.schema3.Element element0;
    // Phase one turns each group's recorded member names into the declared Element objects, in
    // recorded order. A group with no recorded members is left unchanged. This must precede phase
    // three, which copies these member lists to owners.
    for (it=elementGroups.iterator(); it.hasNext();) {
        element_group = (ElementGroup) it.next();
        list = (java.util.List)groupElements.get(element_group.getQname());
        if (list!=null) {
            for (it2=list.iterator(); it2.hasNext();) {
                qname0 = (com.torrorix.jdbc.driver.xml.namespace.QualifiedName) it2.next();
                try {
                    // Members are appended, so calling resolve a second time adds every member
                    // again.
                    element_group.getMembers().add(aBuilder.getRootNode().findElement(qname0));
                } catch (com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException e11) {
                    // Each of the three lookup failures (not found, unknown namespace, ambiguous
                    // name) aborts the whole resolve with a message naming the element and the
                    // group.
                    throw new org.xml.sax.SAXException("Element "+qname0.getLocalName()+
                        " referenced in group "+element_group.getQname()+" was not found");
                } catch (com.torrorix.jdbc.driver.xml.a.exceptions.LookupException e12) {
                    throw new org.xml.sax.SAXException("Namespace "+qname0.getNamespaceUri()+
                        " for element "+qname0.getLocalName()+" referenced in group "+
                        element_group.getQname()+" was not found");
                } catch (com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException e3) {
                    throw new org.xml.sax.SAXException("Element "+qname0.getLocalName()+
                        " referenced in group "+element_group.getQname()+" has an ambiguous name");
                }
            }//for ... it2
        }
    }
    java.lang.Object obj;
    // Phase two: for each referenced name, find an attribute group and add all of its attributes
    // to each owner waiting on that name.
    if (!elementRefs.isEmpty()) {
        for (java.util.Iterator it4=elementRefs.keySet().iterator(); it4.hasNext();) {
            qname0 = (com.torrorix.jdbc.driver.xml.namespace.QualifiedName) it4.next();
            String local_name2 = qname0.getLocalName();
            AttributeGroup attr_group = null;
            for (it2=attributeGroups.iterator(); it2.hasNext();) {
                AttributeGroup candidate = (AttributeGroup) it2.next();
                // Either the full qualified name or only the local name may match. For example, a
                // key with local name "common" in any namespace finds an attribute group named
                // "common". The first such group in attributeGroups is used.
                if (candidate.getName().equals(qname0) || 
                    candidate.getName().equals(local_name2)) {
                    attr_group = candidate;
                    break;
                }
            }
            // An unmatched name stops resolve at once. Owners of keys visited earlier, in the
            // map's iteration order, have already been changed.
            if (attr_group==null) {
                throw new org.xml.sax.SAXException("Attributes group "+qname0+" not found in the file.");
            }
            // Owners that are neither an Element nor a ComplexType2 are skipped without error.
            for (it2=((java.util.List) elementRefs.get(qname0)).iterator(); it2.hasNext();) {
                obj = it2.next();
                try {
                    if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.Element) {
                        element0 = (com.torrorix.jdbc.driver.xml.schema3.Element) obj;
                        // getAttributes is called for each owner and returns a fresh array, but
                        // every owner of the group receives the same Attribute2 objects.
                        com.torrorix.jdbc.driver.xml.schema3.Attribute2 array[] = attr_group.getAttributes();
                        for (int i=0; i<array.length; i++) {
                            element0.addAttribute(array[i]);
                        }
                    } else if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.ComplexType2) {
                        com.torrorix.jdbc.driver.xml.schema3.AttributeContainer ac = (com.torrorix.jdbc.driver.xml.schema3.ComplexType2) obj;
                        com.torrorix.jdbc.driver.xml.schema3.Attribute2 array[] = attr_group.getAttributes();
                        for (int i=0; i<array.length; i++) {
                            ac.addAttribute(array[i]);
                        }
                    }
                } catch (com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException e5) {
                    // Any failure while adding an attribute ends the whole resolve with a
                    // duplicate-attribute message.
                    throw new org.xml.sax.SAXException("Duplicate attribute: "+e5.getMessage());
                } catch (com.torrorix.jdbc.driver.xml.SnpsXmlStateException e2) {
                    throw new org.xml.sax.SAXException("Unsupported exception: "+e2.getMessage());
                }
            }//for
        }//for
    }//if
    // Phase three follows the pattern of phase two. Here the referenced name is matched against
    // element groups, and the members filled in during phase one are added to each owner.
    if (!attributeRefs.isEmpty()) {
        ElementGroup element_group2;
        for (java.util.Iterator it4=attributeRefs.keySet().iterator(); it4.hasNext();) {
            qname0 = (com.torrorix.jdbc.driver.xml.namespace.QualifiedName) it4.next();
            String local_name2 = qname0.getLocalName();
            element_group2 = null;
            for (it2=elementGroups.iterator(); it2.hasNext();) {
                ElementGroup candidate = (ElementGroup) it2.next();
                // A key ("urn:b","addr") can still find a group named ("urn:a","addr") by local
                // name. The first group in elementGroups that passes either test is used.
                if (candidate.getQname().equals(qname0) || 
                    candidate.getQname().getLocalName().equals(local_name2)) {
                    element_group2 = candidate;
                    break;
                }
            }
            if (element_group2==null) {
                throw new org.xml.sax.SAXException("Element group "+qname0+" not found in the file.");
            }
            // A nested ElementGroup owner receives the referenced group's members as they stand at
            // this moment. Owners of any kind other than the three tested are passed over.
            for (it2=((java.util.List) attributeRefs.get(qname0)).iterator(); it2.hasNext();) {
                obj = it2.next();
                try {
                    if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.Element) {
                        element0 = (com.torrorix.jdbc.driver.xml.schema3.Element) obj;
                        for (java.util.Iterator it6=element_group2.getMembers().iterator(); it6.hasNext();) {
                            element0.addElement((com.torrorix.jdbc.driver.xml.schema3.Element) it6.next());
                        }
                    } else if (obj instanceof com.torrorix.jdbc.driver.xml.schema3.ComplexType) {
                        com.torrorix.jdbc.driver.xml.schema3.ComplexType c0 =  (com.torrorix.jdbc.driver.xml.schema3.ComplexType) obj;
                        for (java.util.Iterator it6=element_group2.getMembers().iterator(); it6.hasNext();) {
                            c0.addElement((com.torrorix.jdbc.driver.xml.schema3.Element) it6.next());
                        }                        
                    } else if (obj instanceof ElementGroup) {
                        ((ElementGroup)obj).getMembers().addAll(
                            element_group2.getMembers());
                    }
                } catch (com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException e6) {
                    // Any failure while adding a member stops resolve with a duplicate-reference
                    // message.
                    throw new org.xml.sax.SAXException("Duplicate reference while adding an element of a group: "+e6.getMessage());
                } catch (com.torrorix.jdbc.driver.xml.SnpsXmlStateException e2) {
                    throw new org.xml.sax.SAXException("Unsupported exception while adding an element of a group: "+e2.getMessage());
                }
            }//for it2
        }//for it4
    }//if
    
}//Ђresolve



}//ЂGroupResolver
