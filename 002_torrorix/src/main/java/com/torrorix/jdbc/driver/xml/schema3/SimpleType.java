package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

/**
 * The simple type.
 */
public class SimpleType extends AttributeContainer {

    /**
     * Constructor that will instantiate the element with the value at
     * position 0.
     * 
     * @param qname
     *            The qualified name of the element.
     */
    public SimpleType(QualifiedName qname) {
        this(qname, 0);
    }

    /**
     * Constructor that will enable to set the value position.
     * 
     * @param qname
     *            The qualified name of the element.
     * @param valuePosition
     *            The position of the value attribute.
     */
    public SimpleType(QualifiedName qname, int valuePosition) {
        super(qname);

        // A simple type has implicitly one unique attribute: its value
        Attribute2 valueAttr = Element.createAttribute(qname, valuePosition);
        try {
            this.addAttribute(valueAttr);
        } catch (TypeMappingException e) {
            // Can occur, but since we are just adding a unique attribute to an
            // empty set of attributes, this cannot
            throw new NestedRuntimeException("Duplicate attribute where no attribute should have been set yet.");
        } catch (SnpsXmlStateException e) {
            // Should never occur, not a state related to the XML here
            throw new NestedRuntimeException("Unsupported exception saying " + e.getMessage());
        }
    }

    public SimpleType(String namespace, String name) {
        this(new QualifiedName(namespace, name));
    }

    /**
     * Returns the position of the value attribute of that simple type
     */
    public int getValue() {
        return this.getAttributes()[0].getPosition();
    }

    /**
     * Sets the value position.
     * @param position
     */
    public void setValue(int position) {
        this.getAttributes()[0].setPosition(position);
    }
}
