/*
 * Builds a schema model by walking an XML Schema document as SAX events, turning element,
 * attribute, type and group declarations into objects. These objects are registered with a schema
 * builder and a group resolver. Each start tag is dispatched by local name to a parse method,
 * which attaches the new object to whatever sits on top of the component stack and usually pushes
 * it as the context for nested tags; endElement pops it and finishes untyped elements and
 * restrictions. A parallel stack records the target namespace for each open tag so it can be
 * restored on close. Prefix bindings reported by the parser are mirrored into the prefix registry,
 * which resolves every qualified name here.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

import com.torrorix.jdbc.driver.xml.namespace.PathResolver;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.LibraryLocator;
import com.torrorix.jdbc.driver.xml.namespace.NamedItem;
import com.torrorix.jdbc.driver.xml.namespace.QNames;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ExportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ModelException;
import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.ComplexType2;
import com.torrorix.jdbc.driver.xml.schema3.SimpleType;
import com.torrorix.jdbc.driver.xml.schema3.Container;
import com.torrorix.jdbc.driver.xml.schema.SchemaBuilder;
import com.torrorix.jdbc.driver.xml.transfer.Converter;
import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.Preconditions;
import com.torrorix.xmlseventh.util.collection.ArrayIterator;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import com.torrorix.xmlthird.Component;

import java.io.IOException;
import java.util.Iterator;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaHandler extends DefaultHandler {
    /**
     * Receives top-level declarations, elements paired with type names, attribute values and
     * references; its root node is also where type names are looked up.
     */
    private SchemaBuilder builder;

    /**
     * Prefix-to-URI registry used for all name resolution; it is changed by the constructor, by
     * the targetNamespace handling in startElement and by the prefix-mapping callbacks.
     */
    private PrefixRegistry namespaces;

    private String systemId;

    /**
     * Stack of enclosing declarations: its top is the owner of whatever nested tag is parsed next,
     * and it also supplies default cardinality and names for anonymous types.
     */
    private SchemaHierarchy componentStack = new SchemaHierarchy();

    /**
     * Namespace in effect for the current tag; readName uses it to qualify prefixed declaration
     * names.
     */
    private String targetNamespace = null;

    /**
     * Holds, for each open tag, the targetNamespace value in effect when that tag started; it is
     * pushed once per startElement and popped once per endElement.
     */
    private Stack namespaceStack = new Stack();


    private Converter converter;

    private Component logger;

    /**
     * Loads the schema named by an include or import tag while the current document is still being
     * parsed.
     */
    private SchemaLoader includer;

    /**
     * Collects group definitions, references to groups and group members; the constructor replaces
     * this initial instance with the one passed in.
     */
    private GroupResolver definitions = new GroupResolver();

    /**
     * Supplies the namespace entry for a URI, which is added to the registry before any prefix is
     * bound to that URI.
     */
    private LibraryLocator prefixes;

    private String location;

    /**
     * Raw driver option string; parseElement only checks whether it contains
     * "useImplicitMaxValue=true".
     */
    private String options;


    /**
     * Stores the collaborators, then makes sure the registry knows the empty URI and that the
     * empty prefix has a binding, so unprefixed names can resolve before any targetNamespace is
     * seen. Lookup and mismatch failures are wrapped in the unchecked NestedRuntimeException,
     * because the constructor declares no checked exceptions. The logger, location and options may
     * be null here; only the options are null-checked where they are used.
     */
    public SchemaHandler(SchemaBuilder schemaBuilder,
                         Converter valueConverter,
                         PrefixRegistry prefixRegistry,
                         String schemaSystemId,
                         Component eventLogger,
                         SchemaLoader schemaLoader,
                         GroupResolver groupResolver,
                         LibraryLocator libraryLocator,
                         String schemaLocation,
                         String driverOptions) {

        Preconditions.checkNotNull(schemaBuilder);
        Preconditions.checkNotNull(valueConverter);
        Preconditions.checkNotNull(prefixRegistry);
        Preconditions.checkNotNull(schemaLoader);
        Preconditions.checkNotNull((Object) schemaSystemId);
        Preconditions.checkNotNull(definitions);
        Preconditions.checkNotNull(libraryLocator);
        builder = schemaBuilder;
        converter = valueConverter;
        systemId = schemaSystemId;
        logger = eventLogger;
        namespaces = prefixRegistry;
        includer = schemaLoader;
        definitions = groupResolver;
        prefixes = libraryLocator;
        location = schemaLocation;
        options = driverOptions;
        targetNamespace = null;
        try {
            // Each binding made in this class is preceded by this same check, which adds the URI's
            // namespace entry to the registry only if it is not already there.
            if (!namespaces.isUriBound(""))
                namespaces.addNamespace(prefixes.findLibrary(""));
            if (!namespaces.hasPrefix("")) {
                namespaces.bindPrefix("", "");
            }
        } catch (MismatchException mismatchException) {
            throw new NestedRuntimeException(mismatchException);
        } catch (LookupException lookupException) {
            throw new NestedRuntimeException(lookupException);
        }
    }


    /**
     * Every checked exception from the parse methods is rethrown as a SAXException, because the
     * SAX callback can only throw that type. Tags not listed here are logged, and are neither
     * parsed nor pushed.
     */
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);
        try {
            try {
                // A targetNamespace attribute becomes the current target namespace. The default
                // prefix is bound to it only when the empty prefix has no binding yet, so an
                // existing default binding, such as the one made in the constructor, stays in
                // place.
                if (attributes.getValue("targetNamespace") != null) {
                    targetNamespace = attributes.getValue("targetNamespace");
                    if (!namespaces.isUriBound(targetNamespace))
                        namespaces.addNamespace(prefixes.findLibrary(targetNamespace));
                    if (!namespaces.hasPrefix("")) {
                        namespaces.bindPrefix("", targetNamespace);
                    }
                }

            } catch (MismatchException mismatchException) {
                throw new NestedRuntimeException("Should not occur: ", mismatchException);
            }


            // The push happens before any dispatch and also for the schema root, so the pop in
            // endElement always has a matching entry.
            namespaceStack.push(targetNamespace);

            // The root tag creates no model object; its namespace entry is already pushed, so its
            // end tag stays balanced.
            if (localName.equals("schema")) {
                return;
            }

            if (localName.equals("element")) {
                parseElement(attributes);
            }

            else if (localName.equals("attribute")) {
                parseAttribute(attributes);
            }

            else if (localName.equals("attributeGroup")) {

                // Inside a declaration, an attributeGroup tag is a reference to a group; at top
                // level it defines one.
                if (componentStack.hasContext()) {
                    parseAttributeGroupRef(attributes);
                } else {
                    parseAttributeGroup(attributes);
                }
            }

            else if (localName.equals("complexType")) {
                parseComplexType(attributes);
            }

            else if (localName.equals("simpleType")) {
                parseSimpleType(attributes);
            }

            else if (localName.equals("restriction")) {
                parseRestriction(attributes);
            }

            else if (localName.equals("extension")) {
                parseExtension(attributes);
            }
            else if (localName.equals("group")) {

                // A group tag without ref defines a named group; one with ref points to a group
                // defined elsewhere.
                if (attributes.getIndex("ref") == -1) {
                    parseGroup(attributes);
                } else {
                    parseGroupRef(attributes);
                }
            } else if (localName.equals("simpleContent") || localName.equals("enumeration")) {
                // pass
            } else if (localName.equals("include") || localName.equals("import")) {
                try {
                    // The schemaLocation value is passed as written. IO and parser-configuration
                    // failures keep only their message in the new SAXException.
                    includer.load(attributes.getValue("schemaLocation"));
                } catch (IOException iOException) {
                    throw new SAXException("An IOException occured while including another schema saying " + iOException.getMessage());
                } catch (ParserConfigurationException parserConfigurationException) {
                    throw new SAXException("A ParserConfigurationException occured while including another schema saying " + parserConfigurationException.getMessage());
                }
            } else {
                // Tags such as sequence or choice end up here at level 10. Because they are not
                // pushed, the elements nested in them attach directly to the enclosing
                // declaration.
                logger.handle(new LevelMessageEvent("Unmanaged tag: " + localName, 10));
            }
        } catch (ImportException importException) {
            throw new SAXException(importException);
        } catch (LookupException lookupException) {
            throw new SAXException(lookupException);
        } catch (TypeMappingException typeMappingException) {
            throw new SAXException(typeMappingException);
        } catch (SnpsXmlStateException parseException) {
            throw new SAXException(parseException);
        } catch (SchemaException schemaException) {
            throw new SAXException(schemaException);
        } catch (ReferenceException referenceException) {
            throw new SAXException(referenceException);
        } catch (InvalidNameException invalidNameException) {
            throw new SAXException(invalidNameException);
        } catch (ColumnMappingException columnMappingException) {
            throw new SAXException(columnMappingException);
        } catch (ExportException exportException) {
            throw new SAXException(exportException);
        } catch (IdentifierException identifierException) {
            throw new SAXException(identifierException);
        } catch (ModelException modelException) {

            throw new SAXException(modelException);
        } catch (MissingNameException missingNameException) {
            throw new SAXException(missingNameException);
        }
    }

    /**
     * Records the group reference with the resolver against its owner. Only an ElementGroup owner
     * is pushed again, so that endGroup, which pops only ElementGroups, removes that copy and the
     * group tag stays balanced. For an Element or ComplexType2 owner nothing is pushed, and
     * endGroup leaves the stack alone.
     */
    private void parseGroupRef(Attributes attributes) throws ImportException, MissingNameException, SchemaException {

        QualifiedName qualifiedName = QNames.resolveQName(namespaces, attributes.getValue("ref"));
        Object object = componentStack.peekContext();

        if (object instanceof Element || object instanceof ComplexType2 || object instanceof ElementGroup) {

            definitions.addAttributeRef(qualifiedName, object);
            if (object instanceof ElementGroup) {
                componentStack.push(object);
            }
        } else {
            throw new RuntimeException("Unexpected element of type " + object.getClass().getName());
        }
    }

    /**
     * The group is registered before it is pushed, so the elements and references nested in it
     * find it as their context and are attached to it; endGroup pops it.
     */
    private void parseGroup(Attributes attributes) throws ImportException, MissingNameException {

        ElementGroup elementGroup = new ElementGroup(QNames.resolveQName(namespaces, attributes.getValue("name")));
        definitions.addElementGroup(elementGroup);
        componentStack.push(elementGroup);
    }

    /**
     * The action depends on the context. A simple type or attribute takes the integer value of the
     * base simple type. When the lookup throws ExportException, the resolved base name is given to
     * the builder through addValue instead. A complex type gets the resolved base as its parent,
     * which endElement later uses to set positions on the type's attributes.
     */
    private void parseRestriction(Attributes attributes) throws SchemaException, SAXException, ImportException, MissingNameException, ExportException, InvalidNameException, LookupException {

        Object object = componentStack.peekContext();

        if (object instanceof SimpleType) {
            SimpleType simpleType = (SimpleType) object;
            try {
                // With no base attribute, parseIntValue returns -1 and that value is stored.
                simpleType.setValue(parseIntValue(attributes.getValue("base")));

            } catch (ExportException e) {
                builder.addValue((Object) simpleType, QNames.resolveQName(namespaces, attributes.getValue("base")));
            }

        } else if (object instanceof Attribute2) {
            Attribute2 attribute2 = (Attribute2) object;
            try {
                attribute2.setPosition(parseIntValue(attributes.getValue("base")));
            } catch (ExportException e) {
                builder.addValue(attribute2, QNames.resolveQName(namespaces, attributes.getValue("base")));
            }

        } else if (object instanceof ComplexType2) {
            ComplexType2 complexType2 = (ComplexType2) object;


            try {
                String baseRestriction = attributes.getValue("base");
                // The base is resolved as a "type" path against the registry and cast to
                // Container. Naming and schema failures become a SAXException that keeps the
                // cause.
                Container container = (Container) new PathResolver().resolve(namespaces, "type", baseRestriction);
                complexType2.setParent(container);
            } catch (NamingException namingException) {
                throw new SAXException("Cannot add a restriction!", namingException);
            } catch (com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException typeResolutionException) {
                throw new SAXException("Cannot add a restriction!", typeResolutionException);
            }
        } else {
            throw new SAXException("Cannot add a restriction on a non simple type or attribute");
        }
    }

    /**
     * Inside an element, the element gains one attribute built from its own name. Inside a complex
     * type, the complex type copies the attributes of the base type, plus its elements when the
     * base is itself a complex type. A base whose local part is "string" (for example xs:string)
     * instead adds one attribute named after the complex type.
     */
    private void parseExtension(Attributes attributes) throws SAXException, TypeMappingException, SnpsXmlStateException, SchemaException, ImportException, ExportException, InvalidNameException, LookupException, MissingNameException {

        if (!componentStack.hasContext()) {
            throw new SAXException("extension found outside an element");
        }

        Object o = componentStack.peekContext();

        if (o instanceof Element) {
            Element element = (Element) o;

            element.addAttribute(Element.createAttribute(element.getQName(), 0));

        } else if (o instanceof ComplexType2) {
            ComplexType2 complexType2 = (ComplexType2) o;


            String type = attributes.getValue("base");
            // Index 1 of the split name is the local part, so the check below ignores the prefix.
            String[] types = QNames.splitQName(type);
            if (!types[1].equals("string")) {
                Container container;

                try {
                    container = (Container) new PathResolver().resolve(namespaces, "type", type);
                    for (Iterator iterator = new ArrayIterator(container.getAttributes()); iterator.hasNext(); ) {
                        Attribute2 attribute2 = (Attribute2) iterator.next();
                        complexType2.addAttribute(attribute2);
                    }

                    if (container instanceof ComplexType2) {
                        ComplexType2 complexType = (ComplexType2) container;
                        Iterator iterator = new ArrayIterator(complexType.elements());
                        while (iterator.hasNext()) {
                            // An element whose addElement throws ColumnMappingException is
                            // skipped, and copying goes on with the rest.
                            try {
                                Element element = (Element) iterator.next();
                                complexType2.addElement(element);

                            } catch (ColumnMappingException e) {
                                // continue
                            }
                        }
                    }

                } catch (NamingException namingException) {
                    // Both resolution failures are reported as ExportException, and the original
                    // cause is not kept.
                    throw new ExportException("Type " + type + " was not found");
                } catch (com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException typeResolutionException) {
                    throw new ExportException("Type " + type + " was not found");
                }
            } else {
                complexType2.addAttribute(Element.createAttribute(complexType2.getName(), 0));
            }
        } else {
            throw new SAXException("Extension found in an object of type " + o.getClass().getName() + " is not permitted.");
        }
    }

    /**
     * Inside a declaration, the simple type is anonymous and named from the stack. An element
     * takes it as its type only if it has none yet, and an attribute takes it through setOwner. At
     * top level it is named by readName and declared with the builder. It is pushed in both cases
     * and popped in endElement.
     */
    private void parseSimpleType(Attributes attributes) throws SchemaException, SAXException, ImportException, ModelException, SnpsXmlStateException, MissingNameException, LookupException {

        SimpleType simpleType;
        if (componentStack.hasContext()) {
            simpleType = new SimpleType(componentStack.qualifiedName(namespaces));
            Object o = componentStack.peekContext();
            if (o instanceof Element) {
                Element element = (Element) o;
                if (element.getType() == null) {
                    element.setType(simpleType);
                } else {
                    throw new SAXException("Cannot merge types for element " + element.getQName());
                }
            } else if (o instanceof Attribute2) {
                Attribute2 attribute2 = (Attribute2) o;
                attribute2.setOwner(simpleType);
            } else {
                throw new SAXException("Unexpected element of type " + o.getClass().getName() + " in hierarchy before simple type");
            }
        } else {
            simpleType = new SimpleType(readName(attributes));
            builder.addDeclaration(simpleType);
        }

        componentStack.push(simpleType);
    }

    /**
     * Builds an attribute, gives it its use flag and type, and attaches it to its context. It is
     * pushed even when attaching fails, so a nested simpleType can still reach it.
     */
    private void parseAttribute(Attributes attributes) throws ImportException, SAXException, SchemaException, TypeMappingException, SnpsXmlStateException, ExportException, InvalidNameException, MissingNameException, LookupException {

        Attribute2 attribute2 = new Attribute2(readName(attributes));

        String value = attributes.getValue("use");

        if (value != null) {
            // Matching ignores case, so use="Required" gives 1. Any other value, such as
            // "optional" or "prohibited", gives 2, the same as when use is absent.
            attribute2.setIndex(value.equalsIgnoreCase("required") ? 1 : 2);
        } else {
            attribute2.setIndex(2);
        }

        try {
            // Same pattern as in parseRestriction: a found simple type supplies the position, and
            // an ExportException defers to addValue with the resolved type name. A missing type
            // attribute gives position -1.
            attribute2.setPosition(parseIntValue(attributes.getValue("type")));
        } catch (ExportException e) {
            builder.addValue(attribute2, QNames.resolveQName(namespaces, attributes.getValue("type")));
        }

        try {
            Object parentElement = componentStack.peekContext();

            if (parentElement instanceof Element) {

                Element element = (Element) parentElement;
                if (element.getType() == null) {
                    // An untyped element receives an anonymous simple type named from the stack
                    // before the attribute is added.
                    element.setType(new SimpleType(componentStack.qualifiedName(namespaces)));
                }

                element.addAttribute(attribute2);
            } else if (parentElement instanceof ComplexType2) {

                ComplexType2 complexType = (ComplexType2) parentElement;
                complexType.addAttribute(attribute2);

            } else if (parentElement instanceof AttributeGroup) {

                AttributeGroup attributeGroup = (AttributeGroup) parentElement;
                attributeGroup.addAttribute(attribute2);

            } else {
                throw new SAXException("Unexpected element of type " + parentElement.getClass().getName());
            }

        } catch (SchemaException schemaException) {

            // A SchemaException here is logged at level 1 rather than failing the parse. The
            // attribute is then left unattached but still gets its default and is pushed.
            logger.handle(new LevelMessageEvent("Ignoring attribute " + attribute2 + " in root", 1));
        }

        if (attributes.getIndex("default") != -1) {
            // The default is converted only after the position is set, because the converter
            // receives the attribute itself.
            attribute2.setValue(converter.fromString(attribute2, attributes.getValue("default")));
        }

        componentStack.push(attribute2);
    }

    /**
     * A nested complex type is allowed only directly under an element that has no type yet; it
     * becomes that element's anonymous type. A top-level one is named by readName and declared
     * with the builder. It is pushed in both cases and popped in endElement.
     */
    private void parseComplexType(Attributes attributes) throws SchemaException, LookupException, ImportException, ModelException, SAXException, SnpsXmlStateException, MissingNameException {

        ComplexType2 complexType2;
        if (componentStack.hasContext()) {
            complexType2 = new ComplexType2(componentStack.qualifiedName(namespaces));
            Object parentElement = componentStack.peekContext();

            if (parentElement instanceof Element) {

                Element element = (Element) parentElement;
                if (element.getType() == null) {
                    element.setType(complexType2);
                } else {
                    throw new SAXException("Cannot merge types for element " + element.getQName());
                }

            } else {
                throw new SAXException("Could not affect complex type to object of type " + parentElement.getClass().getName());
            }


        } else {
            complexType2 = new ComplexType2(readName(attributes));
            builder.addDeclaration(complexType2);
        }
        componentStack.push(complexType2);
    }

    /**
     * A prefixed name is placed in the current target namespace, whatever its prefix is bound to;
     * for example, "p:Order" under targetNamespace urn:a gives {urn:a}Order. An unprefixed name,
     * or any name when no target namespace is set, is resolved through the registry.
     */
    private QualifiedName readName(Attributes attributes) throws ImportException, MissingNameException {

        String name = attributes.getValue("name");
        String[] nameParts = QNames.splitQName(name);
        QualifiedName qualifiedName;
        if (nameParts[0] != null && targetNamespace != null)
            qualifiedName = new QualifiedName(targetNamespace, nameParts[1]);
        else {
            qualifiedName = QNames.resolveQName(namespaces, name);
        }

        return qualifiedName;
    }


    /**
     * The reference is recorded with the resolver but not pushed; endAttributeGroup then finds no
     * AttributeGroup on top and pops nothing.
     */
    private void parseAttributeGroupRef(Attributes attributes) throws SchemaException, ImportException, MissingNameException {

        QualifiedName qName = QNames.resolveQName(namespaces, attributes.getValue("ref"));
        Object collection = componentStack.peekContext();

        if (collection instanceof Element || collection instanceof ComplexType2) {
            definitions.addElementRef(qName, collection);
        } else {
            throw new RuntimeException("Unexpected element of type " + collection.getClass().getName());
        }
    }

    /**
     * Uses the name exactly as written, without resolving it through the registry. Attributes
     * nested in it attach to it while it is on top, until endAttributeGroup pops it.
     */
    private void parseAttributeGroup(Attributes attributes) {

        AttributeGroup attributeGroup = new AttributeGroup(attributes.getValue("name"));
        definitions.addAttributeGroup(attributeGroup);
        componentStack.push(attributeGroup);
    }

    /**
     * A ref-only element gets just the resolved name; it is not registered with the builder, but
     * it is still attached to its context and pushed. A named element takes its cardinality and
     * type from the attributes or from defaults, is registered with the builder, and is then
     * attached the same way. With no context it stays a top-level element.
     */
    private void parseElement(Attributes attributes) throws ImportException, SchemaException, ReferenceException, InvalidNameException, ColumnMappingException, SnpsXmlStateException, ExportException, SAXException, IdentifierException, MissingNameException, LookupException {

        Element element;
        if (attributes.getIndex("name") == -1) {
            if (attributes.getIndex("ref") == -1) {
                throw new SAXException("An element has no name and doesn't refer to another element");
            } else {
                QualifiedName qualifiedName1 = QNames.resolveQName(namespaces, attributes.getValue("ref"));
                element = new Element(qualifiedName1);
            }
        } else {
            QualifiedName qualifiedName1 = readName(attributes);
            element = new Element(qualifiedName1);
            // Defaults come from the cardinality of the current stack context; they are used
            // whenever minOccurs or maxOccurs is absent.
            Cardinality cardinality = componentStack.currentCardinality();

            if (attributes.getIndex("minOccurs") == -1) {
                element.setVersion(cardinality.getMin());
            } else {
                // Integer.parseInt throws an unchecked NumberFormatException for a non-numeric
                // value, and that exception is not wrapped in a SAXException.
                element.setVersion(Integer.parseInt(attributes.getValue("minOccurs")));
            }
            // The nil flag is true exactly when the minimum is 0.
            element.setNil(element.getVersion() == 0);

            if (attributes.getIndex("maxOccurs") == -1) {
                // For example, minOccurs="2" with no maxOccurs and the option set gives a maximum
                // of -1. Without the option, or when the minimum is 0, the cardinality default is
                // used instead. An explicit "unbounded" also becomes -1.
                if (options != null && options.indexOf("useImplicitMaxValue=true") != -1 && element.getVersion() > 0) {
                    element.setSequence(-1L);
                } else {
                    element.setSequence(cardinality.getMax());
                }
            } else {
                String value = attributes.getValue("maxOccurs");

                if (value.equalsIgnoreCase("unbounded")) {
                    element.setSequence(-1L);
                } else {
                    element.setSequence(Integer.parseInt(value));
                }
            }

            int index = attributes.getIndex("type");
            if (index != -1) {

                // The type name is stored on the element even if it cannot be resolved yet.
                QualifiedName qualifiedName2 = QNames.resolveQName(namespaces, attributes.getValue(index));
                element.setTypeQName(qualifiedName2);

                Container container = null;
                try {
                    // A type found in the XML Schema namespace is set on the element, and the name
                    // passed to the builder is cleared to null. When the lookup throws
                    // ExportException, only the type name reaches the builder.
                    container = builder.getRootNode().findType(qualifiedName2);
                    if (container.getNamespaceUri().equals("http://www.w3.org/2001/XMLSchema"))
                        qualifiedName2 = null;
                } catch (ExportException exportException) {
                    // Ignored
                }

                if (container != null)
                    element.setType(container);
                builder.addElement(element, qualifiedName2);
            } else {
                builder.addElement(element, null);
            }
        }


        // Ties the element to its enclosing declaration. A parent element gets it through
        // builder.addAttribute with both names, a complex type through builder.addReference, and a
        // named group through the resolver. An attribute group or any other owner is rejected.
        if (componentStack.hasContext()) {

            Object object = componentStack.peekContext();

            if (object instanceof Element) {
                Element element2 = (Element) object;
                builder.addAttribute(element2.getQName(), element.getQName());
            } else if (object instanceof ComplexType2) {
                ComplexType2 complexType2 = (ComplexType2) object;
                builder.addReference(complexType2, element.getQName());
            } else if (object instanceof AttributeGroup) {
                AttributeGroup attributeGroup = (AttributeGroup) object;
                throw new SAXException("Cannot add an element to an attributeGroup (wanting to add " + element.getQName().toString() + " to group " + (attributeGroup).getName() + ")");
            } else if (object instanceof ElementGroup) {
                ElementGroup elementGroup = (ElementGroup) object;
                definitions.addGroupElement(element, elementGroup);
            } else {
                throw new SAXException("Cannot add an element to an object of type " + object.getClass().getName());
            }
        }
        componentStack.push(element);
    }

    /**
     * Pops the namespace entry first, so the target namespace of the enclosing tag is restored.
     * After the last tag the stack is empty and the value is left unchanged. Only tags that pushed
     * a component pop one here; group and attributeGroup pop only when their own kind is on top.
     */
    public void endElement(String uri,
                           String localName,
                           String qName) throws SAXException {

        super.endElement(uri, localName, qName);
        try {
            namespaceStack.pop();
            if (!namespaceStack.isEmpty()) {
                targetNamespace = (String) namespaceStack.peek();
            }


            if (localName.equals("attributeGroup")) {
                endAttributeGroup();
            } else if (localName.equals("group")) {
                endGroup();
            } else if (localName.equals("element") || localName.equals("attribute") || localName.equals("simpleType") || localName.equals("complexType")) {

                Object entityElement = componentStack.pop();
                if (localName.equals("element")) {
                    Element element = (Element) entityElement;
                    // An element left with neither a type name nor a type gets a simple type named
                    // after itself, with value 0.
                    if (element.getTypeQName() == null && element.getType() == null) {
                        SimpleType simpleType = new SimpleType(element.getQName());
                        simpleType.setValue(0);
                        element.setType(simpleType);
                    }
                }
            } else if (localName.equals("restriction")) {

                // The restriction tag itself is never pushed, so the complex type is still on top.
                // The attributes nested in the restriction were also attached directly to that
                // type.
                Object object = componentStack.peekContext();
                ComplexType2 complexType2;
                if (object instanceof ComplexType2) {
                    complexType2 = (ComplexType2) object;
                    Attribute2[] attributes = complexType2.getAttributes();
                    // A simple-type parent gives every attribute its value as the position.
                    if (complexType2.getParent() instanceof SimpleType) {
                        for (int j = 0; attributes != null && j < attributes.length; j++) {
                            attributes[j].setPosition(((SimpleType) complexType2.getParent()).getValue());
                            System.out.println(attributes[j]);
                        }
                    } else {
                        // Against a complex-type parent, each attribute copies the position of the
                        // parent attribute with the same local name. For example, "id" takes the
                        // parent's "id" position 3, while an attribute the parent lacks raises
                        // "Restriction violated".
                        Container container = complexType2.getParent();
                        if (container instanceof ComplexType2) {
                            Attribute2[] parentAttributes = ((ComplexType2) container).getAttributes();
                            for (int j = 0; attributes != null && j < attributes.length; j++) {
                                int k;
                                for (k = 0; k < parentAttributes.length; k++) {
                                    if (attributes[j].getLocalName().equals(parentAttributes[k].getLocalName())) {
                                        attributes[j].setPosition(parentAttributes[k].getPosition());
                                        break;
                                    }
                                }
                                if (k >= parentAttributes.length)
                                    throw new SAXException("Restriction violated : " + complexType2.getLocalName());
                                System.out.println(attributes[j]);
                            }
                        }
                    }
                }
            }
        } catch (SchemaException schemaException) {
            throw new SAXException(schemaException);
        }
    }

    /**
     * Pops only an ElementGroup, which matches what parseGroup and parseGroupRef push: a group
     * reference under an element or complex type pushes nothing.
     */
    private void endGroup() throws SchemaException {
        if (componentStack.peekContext() instanceof ElementGroup) {
            componentStack.pop();
        }
    }

    /**
     * Pops only an AttributeGroup, since an attribute group reference pushes nothing.
     */
    private void endAttributeGroup() throws SchemaException {
        if (componentStack.peekContext() instanceof AttributeGroup) {
            componentStack.pop();
        }
    }

    public void endDocument() throws SAXException {
        // The result is not kept here; the call is made once the whole document has been read.
        builder.getComponents();
    }


    /**
     * The parser reports a prefix before the start tag that declares it. The URI's namespace entry
     * is added first if needed, and then the prefix is bound. A lookup failure reports only the
     * URI.
     */
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        try {
            if (!namespaces.isUriBound(uri))
                namespaces.addNamespace(prefixes.findLibrary(uri));
            namespaces.bindPrefix(prefix, uri);
        } catch (MismatchException mismatchException) {
            throw new SAXException(mismatchException);
        } catch (LookupException lookupException) {
            throw new SAXException("Could not find namespace " + uri);
        }
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        try {
            // Drops the binding when the declaring tag's scope ends; an unbound prefix is reported
            // as a SAXException.
            namespaces.removeBinding(prefix);
        } catch (MissingNameException prefixResolutionException) {
            throw new SAXException("Unknown prefix: " + prefix);
        }
    }

    /**
     * Returns -1 for a null name. Otherwise the name is resolved and looked up in the builder's
     * root node, and the simple type's value is returned. Any other kind of type raises a
     * SAXException. An ExportException from the lookup reaches the callers, which then fall back
     * to addValue.
     */
    private int parseIntValue(String typeName) throws SAXException, ImportException, ExportException, InvalidNameException, MissingNameException, LookupException {

        int value = -1;

        if (typeName != null) {
            QualifiedName qualifiedName = QNames.resolveQName(namespaces, typeName);

            NamedItem container = builder.getRootNode().findType(qualifiedName);

            if (container instanceof SimpleType) {
                SimpleType simpleType = (SimpleType) container;
                value = simpleType.getValue();
            } else {
                throw new SAXException("Cannot handle type " + container.getLocalName() + " as a simple type");
            }
        }

        return value;
    }

}
