/*
 * Acts as a complex type that is itself a qualified name and keeps its child elements in a HashMap
 * keyed by each element's qualified name. Lookups by namespace and local name build a fresh
 * QualifiedName as the key, so a lookup only succeeds when QualifiedName compares by value.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements a mapping from qualified names to elements for the
 * complex type. Thus, contains all the sub-elements for a complex type.
 */
public class ComplexTypeMap extends QualifiedName implements ComplexType {
    private Map elements = new HashMap();

    public ComplexTypeMap(String nsUri, String name) {
        super(nsUri, name);
    }

    public ComplexTypeMap(QualifiedName qname) {
        this(qname.getNamespaceUri(), qname.getLocalName());
    }

    public Element findElement(String namespaceUri, String localName) throws ReferenceException {
        // A miss is reported as ReferenceException naming the requested namespace and local name,
        // never as null.
        Element result = (Element) this.elements.get(new QualifiedName(namespaceUri, localName));
        if (result == null) {
            throw new ReferenceException(new QualifiedName(namespaceUri, localName));
        }
        return result;
    }

    public Element[] elements() {
        // The array order follows HashMap iteration and is unspecified; with no elements, an empty
        // array is returned.
        return (Element[]) this.elements.values().toArray(new Element[this.elements.values().size()]);
    }

    public QualifiedName[] elementNames() {
        return (QualifiedName[]) this.elements.keySet().toArray(new QualifiedName[this.elements.keySet().size()]);

    }

    public void addElement(Element element) throws ColumnMappingException {
        QualifiedName qname = element.getQName();
        // The first element added under a name wins, and later elements with an equal name are
        // ignored without error.
        if (!this.elements.containsKey(qname)) {
            this.elements.put(qname, element);
        }
    }

    public boolean hasElement(Element element) {
        return hasElement(QualifiedName.fromName(element));
    }

    public boolean hasElement(QualifiedName qname) {
        return this.elements.containsKey(qname);
    }

    public Element findElement(QualifiedName qn) throws ReferenceException {
        return findElement(qn.getNamespaceUri(), qn.getLocalName());
    }
}
