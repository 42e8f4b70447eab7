/*
 * Holds a complex type's attributes, through AttributeContainer, and its child elements, through a
 * ComplexTypeMap built from the same qualified name. Every element method forwards to that map, so
 * duplicate and lookup failures come from it. A parent container link is kept apart and is set
 * only through setParent.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlseventh.util.collection.ArrayIterator;

import java.util.Iterator;

/**
 * The complex type.
 */
public class ComplexType2 extends AttributeContainer implements ComplexType {

    /**
     * Container's children.
     */
    private ComplexType content;

    /**
     * Container's parent.
     */
    private Container parent;

    public ComplexType2(QualifiedName qname) {
        super(qname);
        // Creating the map here means the element methods never meet a null content.
        this.content = new ComplexTypeMap(qname);
    }

    public ComplexType2(String namespace, String name) {
        this(new QualifiedName(namespace, name));
    }

    public String toString() {
        // Attribute local names are joined with commas, so a type T with attributes a and b gives
        // "Complex type T(a, b)", in whatever order the attribute HashMap yields them.
        String result = "Complex type " + this.getLocalName() + "(";
        boolean first = true;
        for (Iterator it = new ArrayIterator(this.getAttributes()); it.hasNext();) {
            Attribute2 a = (Attribute2) it.next();
            // The flag keeps the separator off the first name; with no attributes the result is
            // "Complex type T()".
            if (first) {
                first = false;
            } else {
                result += ", ";
            }
            result += a.getLocalName();
        }
        result += ")";
        return result;
    }

    public void addElement(Element element) throws ColumnMappingException, SnpsXmlStateException {
        this.content.addElement(element);
    }
    
    public Element findElement(QualifiedName name) throws ReferenceException {
        return this.content.findElement(name);
    }

    public Element findElement(String namespaceName, String elementName) throws ReferenceException {
        return this.content.findElement(namespaceName, elementName);
    }

    public Element[] elements() {
        return this.content.elements();
    }

    public QualifiedName[] elementNames() {
        return this.content.elementNames();
    }

    public boolean hasElement(Element element) {
        return this.content.hasElement(element);
    }

    public boolean hasElement(QualifiedName name) {
        return this.content.hasElement(name);
    }
    
    public Container getParent() {
        // Null until setParent is called, since neither constructor sets it.
        return this.parent;
    }

    public void setParent(Container parent) {
        this.parent = parent;
    }
}
