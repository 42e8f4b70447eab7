/*
 * Declares what an element's type must offer: listing attributes and their names, adding them, and
 * looking them up by qualified name or by a local name resolved through a prefix registry. Element
 * forwards each of its attribute calls to the Container set as its type.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;

/**
 * Defines the operations a component must support in order to be used as
 * the type of an element.
 */
public interface Container extends NamedItem {
    public Attribute2[] getAttributes();

    public QualifiedName[] getAttributeNames();

    /**
     * Element.addAttribute passes its argument straight here, so these exceptions reach Element's
     * callers unchanged.
     */
    public void addAttribute(Attribute2 attribute) throws SnpsXmlStateException, TypeMappingException;

    public Attribute2 findAttribute(PrefixRegistry prefixes, String localName) throws ConflictException,
            InvalidNameException, ImportException, MissingNameException;

    public Attribute2 getAttribute(QualifiedName qname) throws ConflictException;

    public boolean hasAttribute(QualifiedName qname);
}
