package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;

/**
 * Defines all the required functions for all complex types. This interface is
 * used by Element to delegate access to its elements.
 */
public interface ComplexType extends NamedItem {
    /**
     * Lookup by namespace URI and local name. An unknown name is signalled by ReferenceException.
     */
    public Element findElement(String namespaceUri, String localName) throws ReferenceException;

    /**
     * Adding may fail with SnpsXmlStateException when the implementation has no place to hold child
     * elements.
     */
    public void addElement(Element element) throws ColumnMappingException, SnpsXmlStateException;

    public Element[] elements();

    public QualifiedName[] elementNames();

    public boolean hasElement(Element e);

    public boolean hasElement(QualifiedName qname);

    /**
     * Same lookup as the two-string form, taking both parts from one qualified name.
     */
    public Element findElement(QualifiedName qn) throws ReferenceException;
}
