/*
 * Wraps another SchemaBuilder and forwards every call to it unchanged, except that addElement also
 * chooses a root element on the Schema the delegate exposes. After forwarding an element, it asks
 * that Schema for its root. A ReferenceException there is taken to mean no root is set yet. In
 * that case the element becomes the root if no rootName was given or if its local name equals
 * rootName.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.schema3.Container;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ExportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ModelException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.jdbc.driver.xml.schema.SchemaBuilder;
import com.torrorix.jdbc.driver.xml.schema.SchemaNode;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.Preconditions;

public class DelegatingSchemaBuilder implements SchemaBuilder {
    /**
     * The wrapped builder, checked non-null at construction; all storage and lookups happen there.
     */
    private SchemaBuilder delegate;
    /**
     * Local name the root element must have; null lets the first element added while no root
     * exists become root.
     */
    private String rootName;

    public DelegatingSchemaBuilder(SchemaBuilder delegate) {
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public DelegatingSchemaBuilder(SchemaBuilder delegate, String rootName) {
        this(delegate);
        this.rootName = rootName;
    }

    /**
     * The delegate stores the element first, so the root check below sees the schema after the
     * addition.
     */
    public void addElement(Element element, QualifiedName qname) throws IdentifierException, LookupException, InvalidNameException, SnpsXmlStateException, ColumnMappingException {
        delegate.addElement(element, qname);
        try {
            // A ReferenceException from getRoot is read as "no root yet"; if it returns normally,
            // the existing root is left as is.
            getRootNode().getRoot();
        } catch (ReferenceException ref) {
            // There is no root
            if (rootName == null || element.getQName().getLocalName().equals(rootName)) {
                // Add it as the root
                try {
                    // Only an element whose local name matches rootName, or any element when
                    // rootName is null, is made root.
                    getRootNode().setRoot(element);
                } catch (ReferenceException ee) {
                    // A failure here means setRoot rejected the element just added; it is turned
                    // into an unchecked exception.
                    throw new NestedRuntimeException("Could not find the root element that we've just setted... oooops.");
                }
            }
        } catch (ImportException e) {
            // An ImportException from the root lookup is reported as a malformed qname and wrapped
            // as an unchecked exception.
            throw new NestedRuntimeException("This qualified name is malformed: " + qname.toString());
        }
    }

    public void addAttribute(QualifiedName element, QualifiedName qname) throws ReferenceException, LookupException, InvalidNameException, ColumnMappingException, SnpsXmlStateException {
        delegate.addAttribute(element, qname);
    }

    public void addReference(Container rf, QualifiedName referenced) throws LookupException, InvalidNameException, ColumnMappingException, SnpsXmlStateException, ExportException {
        delegate.addReference(rf, referenced);
    }

    public void addDeclaration(Container parentElement) throws ModelException, LookupException, SnpsXmlStateException {
        delegate.addDeclaration(parentElement);
    }

    public Schema getRootNode() {
        return delegate.getRootNode();
    }

    public SchemaNode[] getComponents() {
        return delegate.getComponents();
    }

    public void addValue(Object value, QualifiedName qname) {
        delegate.addValue(value, qname);
    }
}
