package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QNames;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A basic attribute container.
 */
public abstract class AttributeContainer implements Container {
    
    private QualifiedName qname;

    private Map attributes = new HashMap();
    
    protected AttributeContainer(QualifiedName name) {
        super();
        this.qname = name;
    }
    
    public String getLocalName() {
        return this.qname.getLocalName();
    }

    public String getNamespaceUri() {
        return this.qname.getNamespaceUri();
    }

    /**
     * Adds an attribute to the container.
     * 
     * @param attribute
     *            The attribute to add
     * @exception TypeMappingException
     *                In case the attribute name already exists in the container
     */
    public void addAttribute(Attribute2 attribute) throws SnpsXmlStateException, TypeMappingException {
        if (this.attributes.containsKey(attribute.getQName())) {
            throw new TypeMappingException(this.getName(), attribute.getQName());
        }
        this.attributes.put(attribute.getQName(), attribute);
    }

    /**
     * Gets the attribute identified by the provided name.
     * 
     * @param qname
     *            The attribute name
     * @exception ConflictException
     *                If the requested attribute is not found
     */
    public Attribute2 getAttribute(QualifiedName qname) throws ConflictException {
        Attribute2 attribute = (Attribute2) this.attributes.get(qname);
        if (attribute == null) {
            throw new ConflictException(this.getName(), qname);
        }
        return attribute;
    }

    /**
     * Gets all the attributes names.
     * 
     * @return the attributes names, as an array.
     */
    public QualifiedName[] getAttributeNames() {
        return (QualifiedName[]) this.attributes.keySet().toArray(new QualifiedName[this.attributes.keySet().size()]);
    }

    /**
     * Gets all the attributes as an array.
     */
    public Attribute2[] getAttributes() {
        return (Attribute2[]) this.attributes.values().toArray(new Attribute2[this.attributes.values().size()]);
    }

    /**
     * Returns the name of that element.
     */
    public QualifiedName getName() {
        return this.qname;
    }

    /**
     * Defines whether the provided attribute exists or not in the
     * container.
     * 
     * @param qname
     *            The qualified name of the wanted attribute.
     * @return True if the provided attribute name exists in this element.
     */
    public boolean hasAttribute(QualifiedName qname) {
        return this.attributes.containsKey(qname);
    }

    /**
     * Returns the attribute for the provided name.
     * 
     * @param registry
     *            The current libraries and prefixes registry, used to resolve
     *            the namespace.
     * @param name
     *            The name, optionally prepended with its prefix.
     * @return The attribute.
     * @exception ConflictException
     *                If there is no such attribute.
     * @exception InvalidNameException
     *                If an unprefixed name matches several attributes.
     */
    public Attribute2 findAttribute(PrefixRegistry registry, String name) throws ConflictException,
            InvalidNameException, ImportException, MissingNameException {
        String[] names = QNames.splitQName(name);
        if (names[0].length() == 0) {
            Attribute2 result = null;
            Attribute2[] attributes = this.getAttributes();
            for (int i = 0; i < attributes.length; i++) {
                Attribute2 candidate = attributes[i];
                if (candidate.getLocalName().equals(names[1])) {
                    if (result != null) {
                        throw new InvalidNameException("Attribute " + name);
                    }
                    result = candidate;
                }
            }
            if (result == null) {
                throw new ConflictException(name);
            }
            return result;
        }
        return this.getAttribute(QNames.resolveQName(registry, name));
    }
}
