/*
 * Declares the operations for building a Schema. The root is read with getRootNode, and elements,
 * attributes, references, container declarations and keyed values are added one call at a time,
 * each named by a QualifiedName. getComponents returns SchemaNode objects.
 */
package com.torrorix.jdbc.driver.xml.schema;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.schema3.Container;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ExportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ModelException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;

public interface SchemaBuilder {

    Schema getRootNode();

    /**
     * Both the attribute and its type arrive as QualifiedName; callers must handle mapping and
     * state failures such as ColumnMappingException and SnpsXmlStateException.
     */
    void addAttribute(
        QualifiedName attribute,
        QualifiedName attributeTypeName)
        throws
        ReferenceException,
        LookupException,
        InvalidNameException,
        ColumnMappingException,
        SnpsXmlStateException;

    void addDeclaration(Container ctn)
        throws ModelException, LookupException, SnpsXmlStateException;

    void addElement(Element element, QualifiedName tagName)
        throws
            IdentifierException,
            LookupException,
            InvalidNameException,
            SnpsXmlStateException,
            ColumnMappingException;

    /**
     * The only add method that declares ExportException.
     */
    void addReference(Container container, QualifiedName refName)
        throws
            LookupException,
            InvalidNameException,
            ColumnMappingException,
            SnpsXmlStateException,
            ExportException;

    /**
     * The only add method that declares no checked exceptions; the key is an arbitrary Object.
     */
    void addValue(Object key, QualifiedName name);

    SchemaNode[] getComponents();
}
