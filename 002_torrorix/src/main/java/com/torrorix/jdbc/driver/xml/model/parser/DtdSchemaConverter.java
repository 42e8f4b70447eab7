package com.torrorix.jdbc.driver.xml.model.parser;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.transfer.Converter;
import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.AttributeContainer;
import com.torrorix.jdbc.driver.xml.schema3.ComplexType2;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.schema3.SimpleType;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ModelException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.namespace.LibraryLocator;
import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.SchemaAwareResolver;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.collection.ArrayIterator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xmlmiddleware.schemas.dtds.Attribute;
import org.xmlmiddleware.schemas.dtds.DTD;
import org.xmlmiddleware.schemas.dtds.DTDParser;
import org.xmlmiddleware.schemas.dtds.ElementType;
import org.xmlmiddleware.schemas.dtds.Group;
import org.xmlmiddleware.schemas.dtds.Particle;
import org.xmlmiddleware.schemas.dtds.Reference;
import org.xmlmiddleware.utils.XMLMiddlewareException;
import org.xmlmiddleware.xmlutils.XMLName;

/**
 * A converter for DTD schemas. DTDs are converted directly into the schema
 * model types, without transiting by DTD types.
 */
public class DtdSchemaConverter {

    static LibraryLocator namer = new SchemaAwareResolver();

    /**
     * Parses the incoming DTD and converts it into the schema model.
     * 
     * @param inputStream
     *            The stream the DTD is read from.
     * @param schema
     *            The schema structure to create.
     * @param rootName
     *            The name of the element considered as the root for this
     *            schema, or null if not provided.
     * @exception IOException
     *                If it cannot read the DTD.
     * @exception MappingException
     *                If no root, or more than one root, is found in the DTD.
     */
    public static synchronized void parseDtd(InputStream inputStream, Schema schema, String rootName,
            Converter converter, PrefixRegistry registry) throws IOException, MappingException,
            XMLMiddlewareException, IdentifierException, ModelException, ReferenceException, LookupException,
            InvalidNameException, ImportException, SnpsXmlStateException, TypeMappingException,
            ColumnMappingException {
        // Uses the xmlmiddleware DTD parser
        DTDParser parser = new DTDParser();
        DTD dtd = parser.parseExternalSubset(new InputSource(inputStream), null);

        // Create all the elements and individual types in there
        ElementType root = null;
        for (Iterator i = dtd.elementTypes.values().iterator(); i.hasNext();) {
            ElementType elementType = (ElementType) i.next();
            if (rootName == null) {
                if (elementType.parents.isEmpty()) {
                    if (root != null) {
                        throw new MappingException("Multiple roots found: "
                                + root.name.getQualifiedName()
                                + " and "
                                + elementType.name.getLocalName()
                                + ". Use the parameter 'root_elt' in the URL to choose the root element.");
                    }
                    root = elementType;
                }
            } else if (elementType.name.getQualifiedName().equals(rootName)) {
                root = elementType;
            }
            createElement(schema, elementType, converter, registry);
        }

        if (root == null) {
            throw new MappingException("No root found in the DTD file");
        } else {
            // Write the root element to the schema
            schema.setRoot(schema.findElement(BooleanParser.nullToEmpty(root.name.getURI()),
                    root.name.getLocalName()));

            // Attach the child elements of every parsed element
            for (Iterator i = dtd.elementTypes.values().iterator(); i.hasNext();) {
                ElementType elementType = (ElementType) i.next();
                writeElement(schema, elementType);
            }

        }
    }

    private static void writeElement(Schema schema, ElementType type) throws ReferenceException,
            InvalidNameException, LookupException, ImportException, SnpsXmlStateException, TypeMappingException,
            ColumnMappingException {
        Element otherElement = schema.findElement(BooleanParser.nullToEmpty(type.name.getURI()),
                type.name.getLocalName());
        // If there's a group, parse it
        Particle p = type.content;
        writeParticle(schema, otherElement, p, p != null && p.isRepeatable);

    }

    private static void writeParticle(Schema schema, Element otherElement, Particle p, boolean isRepeatable)
            throws ReferenceException, InvalidNameException, LookupException, ImportException, SnpsXmlStateException,
            TypeMappingException, ColumnMappingException {
        if (p instanceof Group) {
            Group g = (Group) p;
            for (Iterator i = g.members.iterator(); i.hasNext();) {
                Particle particle = (Particle) i.next();
                writeParticle(schema, otherElement, particle, particle.isRepeatable || isRepeatable);
            }
        } else if (p instanceof Reference) {
            Reference ref = (Reference) p;
            XMLName n = ref.elementType.name;
            Element e = schema.findElement(BooleanParser.nullToEmpty(n.getURI()), n.getLocalName());
            if (isRepeatable || p.isRepeatable) {
                e.setSequence(-1L);
            }

            // If the parent element has a simple type, turn it into a
            // complex type keeping its attributes, since it has children.
            Class elementClass = otherElement.getType().getClass();
            if (elementClass.equals(SimpleType.class)) {
                AttributeContainer el = (SimpleType) otherElement.getType();
                ComplexType2 type = new ComplexType2(el.getNamespaceUri(), el.getLocalName());
                otherElement.setType(type);

                // Add all attributes
                for (Iterator i = new ArrayIterator(el.getAttributes()); i.hasNext();) {
                    Attribute2 a = (Attribute2) i.next();
                    type.addAttribute(a);
                }
            }

            otherElement.addElement(e);
        }
    }

    /**
     * Parses the incoming DTD file and converts it into the schema model.
     * 
     * @param path
     *            Path and filename, or URL of the DTD to parse.
     * @param schema
     *            The schema structure to create.
     * @param rootName
     *            The name of the element considered as the root for this
     *            schema, or null if not provided.
     * @exception IOException
     *                If it cannot read the DTD file.
     * @exception MappingException
     *                If no root, or more than one root, is found in the DTD.
     */
    public static synchronized void parseDtdFile(String path, Schema schema, String rootName, Converter converter,
            PrefixRegistry registry) throws IOException, MappingException, XMLMiddlewareException,
            IdentifierException, ModelException, ReferenceException, LookupException, InvalidNameException,
            ImportException, SnpsXmlStateException, TypeMappingException, ColumnMappingException {
        InputStream inputStream = StreamUtils.openStream(path);
        try {
            parseDtd(inputStream, schema, rootName, converter, registry);
        } finally {
            inputStream.close();
        }
    }

    private static NamedItem createElement(Schema schema, ElementType elementType, Converter converter,
            PrefixRegistry registry) throws IdentifierException, ModelException, LookupException, TypeMappingException,
            SnpsXmlStateException {
        /*
         * Create and initialize the element from the element node.
         */

        // Try to find a corresponding namespace or library
        String namespace = BooleanParser.nullToEmpty(elementType.name.getURI());
        Element element = new Element(namespace, elementType.name.getLocalName());
        element.setSequence(1L);

        // Register the namespace if the schema does not know it yet
        if (!schema.hasNamespace(namespace)) {
            try {
                registry.addNamespace(namer.findLibrary(namespace));
                registry.bindPrefix(BooleanParser.nullToEmpty(elementType.name.getPrefix()), namespace);
            } catch (MismatchException e) {
                throw new NestedRuntimeException("Should not occur", e);
            }
        }
        schema.addElement(element);

        // Create a type and attach it as is to our new element.
        AttributeContainer containerType;
        if ((elementType.contentType == ElementType.CONTENT_PCDATA)
                || (elementType.contentType == ElementType.CONTENT_MIXED)) {
            containerType = new SimpleType(element.getQName());

            // Nillable unless the content is required
            element.setNil(elementType.content == null ? true : !elementType.content.isRequired);
        } else {
            containerType = new ComplexType2(element.getNamespaceUri(), element.getLocalName() + "type");
        }

        element.setType(containerType);

        // Register the type in the schema
        schema.addType(containerType);

        // Finally, set the attributes of the element
        for (Iterator it = elementType.attributes.values().iterator(); it.hasNext();) {
            Attribute attribute = (Attribute) it.next();
            Attribute2 newAttribute = new Attribute2(BooleanParser.nullToEmpty(attribute.name.getURI()),
                    attribute.name.getLocalName());
            switch (attribute.required) {
            case Attribute.REQUIRED_REQUIRED:
                newAttribute.setIndex(1);
                break;
            case Attribute.REQUIRED_OPTIONAL:
                newAttribute.setIndex(2);
                break;
            case Attribute.REQUIRED_FIXED:
                newAttribute.setIndex(3);
                break;
            case Attribute.REQUIRED_DEFAULT:
                newAttribute.setIndex(4);
                break;
            default:
                newAttribute.setIndex(-1);
                break;
            }

            switch (attribute.type) {
            case Attribute.TYPE_CDATA:
                newAttribute.setPosition(0);
                break;
            case Attribute.TYPE_ID:
                newAttribute.setIndex(1);
            case Attribute.TYPE_IDREF:
                newAttribute.setPosition(0);
                break;
            case Attribute.TYPE_IDREFS:
                newAttribute.setPosition(0);
                newAttribute.setRequired(true);
                break;
            case Attribute.TYPE_ENUMERATED:
                newAttribute.setPosition(0);

                // Copy enum values as children
                if (newAttribute.getChildren() == null) {
                    newAttribute.setChildren(new Vector());
                }
                newAttribute.getChildren().addAll(attribute.enums);
                break;
            default:
                newAttribute.setPosition(0);
                break;
            }

            newAttribute.setValue(converter.toText(newAttribute, attribute.defaultValue));
            element.addAttribute(newAttribute);
        }

        return element;
    }
}
