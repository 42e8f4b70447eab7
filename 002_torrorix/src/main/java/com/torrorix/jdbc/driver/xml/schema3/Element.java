/*
 * Models a schema element by its qualified name, with a type, a link, a value and flags for nil,
 * mixed content, version and sequence. Child-element calls go through getComplexType, which
 * succeeds only when the type is set and is also a ComplexType. Readers turn that failure into
 * empty results or false, findElement turns it into ReferenceException, and addElement lets it
 * propagate. Attribute calls go straight to the type with no such check.
 */
package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlseventh.util.collection.ArrayIterator;

import java.util.Iterator;

/**
 * Element of a schema. Its child elements are taken from its type when that
 * type is a complex type.
 */
public class Element implements NamedItem, ComplexType {

    /** Local name of the data attribute. */
    private static final String DATA_NAME = "_DATA";

    /** The qualified name of this element */
    private QualifiedName qname;

    /** The link of this element. */
    private Link link;

    /** The type referred to by the element */
    private Container type;

    /** The qualified name of the type (kind) */
    private QualifiedName typeQName;

    /** Whether the element missing or not */
    private boolean nil = false;

    /** A version number */
    private long version = -1;

    /** A sequence tracker */
    private long sequence = -1;

    /**
     * Flag kept only through setMixed and isMixed; this class does not use it otherwise.
     */
    private boolean mixed = false;

    /**
     * Opaque value set and returned unchanged; this class never reads it.
     */
    private Object value;

    public Element(QualifiedName qname) {
        this.qname = qname;
    }

    public Element(String nsUri, String localName) {
        this(new QualifiedName(nsUri, localName));
    }

    /**
     * Builds a new key on each call, with an empty namespace and the local name _DATA.
     */
    public QualifiedName dataKey() {
        return new QualifiedName("", DATA_NAME);
    }

    public String toString() {
        // The result is the local name followed by the type's attribute names in parentheses. For
        // example, attributes id and date give "Element order(id, date)", a type without
        // attributes gives "Element order()", and no type gives "Element order(empty)".
        String result = new StringBuffer("Element ").append(getLocalName()).append("(").toString();
        boolean first = true;

        if (getType() != null) {
            Iterator i = new ArrayIterator(getType().getAttributes());
            while (i.hasNext()) {
                Attribute2 next = (Attribute2) i.next();

                // The first flag keeps a separator from being placed before the first name.
                if (first) {
                    first = false;
                } else {
                    result = result + ", ";
                }

                result = result + next.getLocalName();
            }
        } else {
            result = result + "empty";
        }
        return result + ")";
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }

    public QualifiedName getQName() {
        return this.qname;
    }

    public void setMixed(boolean flag) {
        this.mixed = flag;
    }

    public boolean isMixed() {
        return this.mixed;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public Link getLink() {
        return this.link;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public long getSequence() {
        return this.sequence;
    }

    /**
     * Stamps the version number for this element.
     */
    public void setVersion(long version) {
        this.version = version;
    }

    public long getVersion() {
        return this.version;
    }

    /**
     * Indicates that this element is missing.
     */
    public void setNil(boolean nil) {
        this.nil = nil;
    }

    public boolean isNil() {
        return this.nil;
    }

    public Element findElement(String nsURI, String localName) throws ReferenceException {
        try {
            return getComplexType().findElement(nsURI, localName);
        } catch (SnpsXmlStateException jca) {
            // The state problem is replaced by a lookup failure for the requested name, so callers
            // see one exception type whether the type is missing or the child is missing.
            throw new ReferenceException(new QualifiedName(nsURI, localName));
        }
    }

    private ComplexType getComplexType() throws SnpsXmlStateException {
        // A type that is only a Container, and not a ComplexType, is treated like a missing type.
        if ((getType() == null) || !(getType() instanceof ComplexType)) {
            throw new SnpsXmlStateException(new StringBuffer("Inner type of element ").append(getLocalName())
                    .append(" is not defined or is not a complex type").toString());
        }
        return (ComplexType) getType();
    }

    public Element[] elements() {
        try {
            return getComplexType().elements();
        } catch (SnpsXmlStateException jca) {
            // With no complex type the element simply has no children, and describeTree in Schema
            // relies on this to end its recursion.
            return new Element[0];
        }
    }

    public QualifiedName[] elementNames() {
        try {
            return getComplexType().elementNames();
        } catch (SnpsXmlStateException jca) {
            return new QualifiedName[0];
        }
    }

    /**
     * Unlike the readers, adding a child with no complex type present throws SnpsXmlStateException.
     */
    public void addElement(Element element) throws ColumnMappingException, SnpsXmlStateException {
        getComplexType().addElement(element);
    }

    public boolean hasElement(Element e) {
        return hasElement(QualifiedName.fromName(e));
    }

    public boolean hasElement(QualifiedName qname) {
        try {
            return getComplexType().hasElement(qname);
        } catch (SnpsXmlStateException jca) {
            // A missing complex type means no child can be present, so false is returned rather
            // than an error.
            return false;
        }
    }

    public Container getType() {
        return this.type;
    }

    public void setType(Container inner) {
        this.type = inner;
    }

    /**
     * Always names the attribute _DATA with an empty namespace, sets the given position and fixes
     * the index at 2.
     */
    public static Attribute2 createAttribute(QualifiedName qname, int position) {
        Attribute2 result = new Attribute2(new QualifiedName("", DATA_NAME));
        result.setPosition(position);
        result.setIndex(2);
        return result;
    }

    public String getNamespaceUri() {
        return this.qname.getNamespaceUri();
    }

    public Element findElement(QualifiedName qname) throws ReferenceException {
        return findElement(qname.getNamespaceUri(), qname.getLocalName());
    }

    public String getLocalName() {
        return this.qname.getLocalName();
    }

    /**
     * Passes through to the type without the complex-type check, so it works for any Container set
     * as type.
     */
    public Attribute2[] getAttributes() {
        return this.type.getAttributes();
    }

    public Attribute2 findAttribute(PrefixRegistry prefixes, String localName) throws ConflictException,
            InvalidNameException, ImportException, MissingNameException {
        return getType().findAttribute(prefixes, localName);
    }

    public Attribute2 getAttribute(QualifiedName qname) throws ConflictException {
        return getType().getAttribute(qname);
    }

    public boolean hasAttribute(QualifiedName attributeName) {
        return getType().hasAttribute(attributeName);
    }

    public void addAttribute(Attribute2 attribute) throws TypeMappingException, SnpsXmlStateException {
        getType().addAttribute(attribute);
    }

    public QualifiedName getTypeQName() {
        return this.typeQName;
    }

    public void setTypeQName(QualifiedName typeQName) {
        this.typeQName = typeQName;
    }
}
