/*
 * Builds a schema model from XSD markup delivered as SAX events, adding elements and named types
 * to the Schema that the given builder exposes. Start events for element, complexType, attribute
 * and global attributeGroup push a model object onto typeStack, and the matching end events pop
 * it, so the stack top is the container that a nested declaration attaches to. Named type
 * references that cannot be resolved yet, and attribute group references, are parked in maps and
 * settled when the type is registered or at endDocument. Prefix mappings live in the shared
 * PrefixRegistry, which also resolves every declared name.
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.transfer.Converter;
import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.AttributeContainer;
import com.torrorix.jdbc.driver.xml.schema3.ComplexType2;
import com.torrorix.jdbc.driver.xml.schema3.Container;
import com.torrorix.jdbc.driver.xml.schema3.Element;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.schema3.SimpleType;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ExportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ModelException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.namespace.LibraryLocator;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QNames;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.jdbc.driver.xml.schema.SchemaBuilder;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaContentHandler extends DefaultHandler {
    /**
     * Holds the open Element, ComplexType2, Attribute2 and global AttributeGroup objects,
     * innermost on top; simpleType and attributeGroup references are never pushed.
     */
    private java.util.Stack typeStack = new java.util.Stack();
    /**
     * Maps a resolved type name to the Elements that named it before it was registered;
     * registerType clears an entry, and endDocument fails if any entries remain.
     */
    private java.util.Map pendingElementTypes = new java.util.HashMap();
    /**
     * Maps the raw ref text of an attributeGroup reference to the Elements and ComplexType2
     * objects that used it; these are resolved only in endDocument.
     */
    private java.util.Map pendingGroupRefs = new java.util.HashMap();
    /**
     * Every global attribute group seen so far, searched by name in endDocument.
     */
    private java.util.Collection attributeGroups = new java.util.ArrayList();
    private LibraryLocator typeResolver;
    private Converter defaultValueResolver;
    private Schema schemaBuilder;
    private QNames nameResolver = new QNames();
    private PrefixRegistry namespaceContext;
    private String currentName;
    /**
     * Set while a simpleType is open; a restriction writes its base code into it, and the
     * simpleType end event clears it.
     */
    public SimpleType currentSimpleType;
    /**
     * True between sequence start and end events; handleElement uses it to pick defaults for
     * minOccurs and maxOccurs.
     */
    private boolean inSequence = false ;

    public SchemaContentHandler(SchemaBuilder importer, Converter defaultValueResolver, PrefixRegistry namespaceContext, LibraryLocator typeResolver, String rootName) {
        // Only the builder's Schema is kept; elements and types are added to it directly rather
        // than through the builder.
        this.schemaBuilder = importer.getRootNode();
        this.defaultValueResolver = defaultValueResolver;
        this.namespaceContext = namespaceContext;
        this.typeResolver = typeResolver;
    }

    public void endElement(String arg0, String arg1, String arg2) throws SAXException {
        // arg1 is the local name; each branch undoes what the matching start handler pushed.
        if (arg1.equals("element")) {
            Element element = (Element) typeStack.pop();
            // An empty stack after the pop means the element was declared at top level, so each
            // top-level element is passed to setRoot as it closes.
            if (typeStack.isEmpty()) {
                try {
                    schemaBuilder.setRoot(element);
                } catch (ReferenceException e) {
                    throw new SAXException(e);
                } catch (LookupException e) {
                    throw new SAXException(e);
                } catch (InvalidNameException e) {
                    throw new SAXException(e);

                }
            }
        } else if (arg1.equals("complexType")) {
            ComplexType2 type = (ComplexType2) typeStack.pop();
        } else if (arg1.equals("attribute")) {
            // Pops the Attribute2 that handleAttribute pushed, so later siblings attach to the
            // enclosing container again.
            typeStack.pop();
        } else if (arg1.equals("simpleType")) {
            // handleSimpleType does not push, so the top is still the enclosing attribute, and its
            // position takes the code that the restriction base set.
            if (!typeStack.isEmpty() && typeStack.peek() instanceof Attribute2) {
                Attribute2 attribute = (Attribute2) typeStack.peek();
                attribute.setPosition(currentSimpleType.getValue());
            }
            currentSimpleType = null;
        } else if (arg1.equals("attributeGroup")) {
            // Only a global group definition was pushed; a group reference leaves the stack
            // untouched, so popping here without the check would remove the enclosing element or
            // type.
            if (typeStack.peek() instanceof AttributeGroup) {
                typeStack.pop();
            }
        } else if (arg1.equals("sequence")){
            inSequence = false ;
        }
    }

    public void startElement(String namespaceUri, String localName, String qName, Attributes atts) throws SAXException {
        try {
            if (localName.equals("schema")) {
                // Binds the empty prefix, once, to the library found for the empty URI, so
                // unprefixed names resolve even without a default namespace declaration.
                if (!namespaceContext.hasPrefix("")) {
                    try {
                        namespaceContext.addNamespace(typeResolver.findLibrary(""));
                        namespaceContext.bindPrefix("", "");
                    } catch (MismatchException e) {
                        // Can not be
                        throw new NestedRuntimeException("Should not occur: ", e);
                    }
                }
            } else if (localName.equals("element")) {
                handleElement(atts);
            } else if (localName.equals("complexType")) {
                handleComplexType(atts);
            } else if (localName.equals("attribute")) {
                handleAttribute(atts);
            } else if (localName.equals("attributeGroup")) {
                handleAttributeGroup(atts);
            } else if (localName.equals("simpleType")) {
                handleSimpleType(atts);
            } else if (localName.equals("restriction")) {
                // A restriction outside a simpleType is ignored; inside one, its base becomes the
                // type code, so base "xs:int" gives 1.
                if (currentSimpleType != null) {
                    currentSimpleType.setValue(parseSimpleTypeCode(atts.getValue("base")));
                }
            } else if (localName.equals("extension")) {
                handleExtension();
            } else if( localName.equals("sequence")) {
                inSequence = true ;
            }
        } catch (InvalidNameException e) {
            throw new SAXException(e);
        } catch (ColumnMappingException e) {
            throw new SAXException(e);
        } catch (ModelException e) {
            throw new SAXException(e);
        } catch (TypeMappingException e) {
            throw new SAXException(e);
        } catch (SnpsXmlStateException e) {
            throw new SAXException(e);
        } catch (IdentifierException e) {
            throw new SAXException(e);
        } catch (LookupException e) {
            throw new SAXException(e);
        } catch (ExportException e) {
            throw new SAXException(e);
        } catch (SAXException e) {
            throw new SAXException(e);
        } catch (ImportException e) {
            throw new SAXException(e);
        } catch (MissingNameException e) {
            throw new SAXException(e);
        }
    }

    private void handleExtension() throws SAXException, TypeMappingException, SnpsXmlStateException {
        if (typeStack.isEmpty()) {
            throw new SAXException("extension found outside an element");
        }
        // Adds one attribute named after the element or complex type on top, created with 0, the
        // code parseSimpleTypeCode gives for string; any other kind of top is left unchanged.
        Object curType = typeStack.peek();
        if (curType instanceof Element) {
            Element curElement = (Element) curType;
            curElement.addAttribute(Element.createAttribute(curElement.getQName(), 0));
        } else if (curType instanceof ComplexType2) {
            AttributeContainer complexType = (ComplexType2) curType;
            complexType.addAttribute(Element.createAttribute(complexType.getName(), 0));
        }
    }

    private void handleSimpleType(Attributes atts) throws ModelException, LookupException, ImportException, MissingNameException {
        // A top-level simpleType is a named, registered type; a nested one is anonymous and takes
        // the name of its enclosing element or attribute.
        if (typeStack.isEmpty()) {
            currentSimpleType = new SimpleType(QNames.resolveQName(namespaceContext, atts.getValue("name")));
            registerType(currentSimpleType);
        } else {
            Object currentType = typeStack.peek();
            if (currentType instanceof Element) {
                Element xe = (Element) currentType;
                currentSimpleType = new SimpleType(xe.getQName());
                // An element's anonymous type is attached at once, while an attribute's type code
                // is copied over only when the simpleType closes.
                xe.setType(currentSimpleType);
            } else if (currentType instanceof Attribute2) {
                Attribute2 attribute = (Attribute2) currentType;
                currentSimpleType = new SimpleType(attribute.getQName());
            }
        }
    }

    private void handleAttributeGroup(Attributes atts) {
        // An empty stack marks a global group definition, which is pushed so that its attribute
        // children attach to it.
        if (typeStack.isEmpty()) {
            // global
            AttributeGroup group = new AttributeGroup(atts.getValue("name"));
            attributeGroups.add(group);
            typeStack.push(group);
        } else {
            // A nested attributeGroup is taken as a reference, and its owner is recorded under the
            // ref text because the group may be defined later in the file.
            String ref = atts.getValue("ref");
            Object currentType = typeStack.peek();
            if (currentType instanceof Element || currentType instanceof ComplexType2) {
                List referencees = (List) pendingGroupRefs.get(ref);
                if (referencees == null) {
                    referencees = new ArrayList();
                    pendingGroupRefs.put(ref, referencees);
                }
                referencees.add(currentType);
            } else {
                throw new RuntimeException("Unexpected element of type " + currentType.getClass().getName());
            }
        }
    }

    private void handleAttribute(Attributes atts) throws SAXException, TypeMappingException, SnpsXmlStateException, ImportException, MissingNameException {
        Attribute2 attribute = new Attribute2(QNames.resolveQName(namespaceContext, atts.getValue("name")));
        String use = atts.getValue("use");
        if (use != null) {
            // use="required" in any letter case gives index 1; any other use value, or no use
            // attribute, gives 2.
            attribute.setIndex(use.equalsIgnoreCase("required") ? 1 : 2);
        } else {
            attribute.setIndex(2);
        }
        // The position is the simple type code: -1 without a type attribute, 1 for int and 0 for
        // string; any other type fails.
        attribute.setPosition(parseSimpleTypeCode(atts.getValue("type")));
        // Add to the current element or current complexType
        Object cItem = typeStack.isEmpty() ? null : typeStack.peek();
        if (cItem instanceof Element) {
            ((Element) cItem).addAttribute(attribute);
        } else if (cItem instanceof ComplexType2) {
            ((ComplexType2) cItem).addAttribute(attribute);
        }  else if (cItem instanceof AttributeGroup) {
            ((AttributeGroup) cItem).addAttribute(attribute);
        } else if (cItem != null) {
            throw new RuntimeException("Unexpected element of type " + cItem.getClass().getName());
        }
        // The default is converted after the type code is set, since the converter receives the
        // attribute itself; a missing default passes null.
        attribute.setValue(defaultValueResolver.fromString(attribute, atts.getValue("default")));
        // Pushed so that a nested simpleType can find it and endElement can pop it.
        typeStack.push(attribute);
    }

    private void handleComplexType(Attributes atts) throws ModelException, ImportException, MissingNameException, LookupException {
        ComplexType2 type;
        if (typeStack.isEmpty()) {
            // global definition
            String name = atts.getValue("name");
            type = new ComplexType2(QNames.resolveQName(namespaceContext, name));
            registerType(type);
        } else {
            // A nested complexType is taken to sit directly inside an element; with any other top,
            // the cast throws ClassCastException.
            Element current = (Element) typeStack.peek();
            type = new ComplexType2(current.getQName());
            current.setType(type);
        }
        typeStack.push(type);

    }

    private void handleElement(Attributes atts) throws IdentifierException, LookupException, ExportException, InvalidNameException, ColumnMappingException, SnpsXmlStateException, SAXException, ImportException, MissingNameException {
        QualifiedName qName = QNames.resolveQName(namespaceContext, atts.getValue("name"));

        Element element = new Element(qName);
        // The element is added to the schema before its occurrence and type attributes are read,
        // so a failure below leaves it already added.
        schemaBuilder.addElement(element);

        String minOccurs = atts.getValue("minOccurs");
        // Without minOccurs, the default is 1 inside a sequence and 0 elsewhere; a non-numeric
        // value throws NumberFormatException.
        if (atts.getIndex("minOccurs") == -1 ) {
            element.setVersion( inSequence ? 1 : 0 );
        } else {
            element.setVersion( Integer.parseInt(minOccurs));
        }

        // Elements whose minimum is zero are marked nil.
        element.setNil(element.getVersion() == 0L) ;

        // XSD don't expose the sequence, so we must try to mimic this value.
        // We set it to 1 if there is no maxOccurs value specified and we have an enclosing sequence element.
        // Otherwise it is -1 (indefinite)
        if ( atts.getIndex("maxOccurs") == -1 ) {
            // Example: an element inside a sequence with neither occurrence attribute gets version
            // 1, nil false and sequence 1, while outside a sequence it gets 0, true and -1.
            element.setSequence( inSequence ?  1  : -1 );
        } else {
            String maxOccurs = atts.getValue("maxOccurs") ;
            if (maxOccurs.equals("unbounded")) {
                element.setSequence(-1L) ;
            } else {
                element.setSequence( Integer.parseInt(maxOccurs) );
            }
        }

        // Try to resolve the type if there is one
        int j = atts.getIndex("type");
        if (j != -1) {
            // The prefix is dropped, so "xs:int" and "int" both match the built-in cases below;
            // any other name is resolved again without its prefix.
            String cType = atts.getValue(j);
            if (cType.indexOf(':') != -1) {
                cType = cType.substring(cType.indexOf(':') + 1);
            }

            String typeName = cType;
            Container findRes;
            if (typeName.equals("string")) {
                findRes = new SimpleType(qName, 0);
            } else if (typeName.equals("int")) {
                findRes = new SimpleType(qName, 1);
            } else {
                try {
                    findRes = schemaBuilder.findType(QNames.resolveQName(namespaceContext, typeName));
                } catch (ExportException e) {
                    // declared later in the file
                    findRes = null;
                }
            }
            // A null result or an ExportException both mean the type is not registered yet; the
            // element is parked under the resolved name until registerType sees it, and
            // endDocument fails if that never happens.
            if (findRes == null) {
                // pending resolution
                List referencees = (List) pendingElementTypes.get(QNames.resolveQName(namespaceContext, typeName));
                if (referencees == null) {
                    referencees = new ArrayList();
                    pendingElementTypes.put(QNames.resolveQName(namespaceContext, typeName), referencees);
                }
                referencees.add(element);
            } else {
                element.setType(findRes);
            }
        }
        // The element joins the open element or complex type; inside a group definition it is
        // rejected.
        if (!typeStack.isEmpty()) {
            Object currentItem = typeStack.peek();
            if (currentItem instanceof Element) {
                Element aElement = (Element) currentItem;
                aElement.addElement(element);
            } else if (currentItem instanceof ComplexType2) {
                ComplexType2 cType = (ComplexType2) currentItem;
                cType.addElement(element);
            } else if (currentItem instanceof AttributeGroup) {
                AttributeGroup aGroup = (AttributeGroup) currentItem;
                throw new SAXException("Cannot add an element to an attributeGroup (wanting to add " + qName + " to group " + aGroup.getName() + ")");
            }
        }
        // Pushed even at top level, so that children attach to it and endElement can tell when the
        // root closes.
        typeStack.push(element);
    }

    private int parseSimpleTypeCode(String string) throws SAXException {
        // Returns -1 for a null name; otherwise the prefix is stripped, so "xs:string" becomes
        // "string" and gives 0.
        int rc = -1;
        if (string != null) {
            if (string.indexOf(':') != -1) {
                string = string.substring(string.indexOf(':') + 1);
            }
            if (string.equals("int")) {
                rc = 1;
            } else if (string.equals("string")) {
                rc = 0;
            } else {
                throw new SAXException("Unhandled simple type " + string);
            }
        }
        return rc;
    }

    private void registerType(Container aType) throws ModelException, LookupException {
        QualifiedName qName = new QualifiedName(aType.getNamespaceUri(), aType.getLocalName());
        // Elements parked in handleElement under this name receive the type now, and the entry is
        // removed so that endDocument does not report it.
        schemaBuilder.addType(aType);
        // Try to resolve pending associated elements
        if (pendingElementTypes.containsKey(qName)) {
            // Some were waiting for
            List elementList = (List) pendingElementTypes.get(qName);
            Iterator refElement = elementList.iterator();
            while (refElement.hasNext()) {
                Element anElement = (Element) refElement.next();
                anElement.setType(aType);
            }
            pendingElementTypes.remove(qName);
        }
    }

    public void endDocument() throws SAXException {
        // Any type still pending at this point was referenced by an element but never registered.
        if (!pendingElementTypes.isEmpty()) {
            throw new SAXException("The types " + pendingElementTypes.keySet().toString() + " are referenced by elements " + pendingElementTypes.values().toString() + " but have not been found.");
        }
        if (!pendingGroupRefs.isEmpty()) {
            for (Iterator iterator = pendingGroupRefs.keySet().iterator(); iterator.hasNext();) {
                String translatedName = (String) iterator.next();
                String nonNsName = translatedName;
                // A ref such as "p:grp" matches a group named either "p:grp" or "grp", and the
                // first such group in declaration order wins.
                if (translatedName.indexOf(':') != -1) {
                    nonNsName = translatedName.substring(translatedName.indexOf(':') + 1);
                }
                AttributeGroup group = null;
                for (Iterator attGrpIt = attributeGroups.iterator(); attGrpIt.hasNext();) {
                    AttributeGroup tGrp = (AttributeGroup) attGrpIt.next();
                    if (tGrp.getName().equals(translatedName) || tGrp.getName().equals(nonNsName)) {
                        group = tGrp;
                        break;
                    }
                }
                if (group == null) {
                    throw new SAXException("Attributes group " + translatedName + " not found in the file.");
                }
                List referencees = (List) pendingGroupRefs.get(translatedName);
                try {
                    // Each referencing element or complex type receives every attribute the group
                    // returns, so groups work whether they are defined before or after their use.
                    for (Iterator it = referencees.iterator(); it.hasNext();) {
                        Object element = it.next();
                        if (element instanceof Element) {
                            Element aElement = (Element) element;
                            Attribute2[] attributeList2 = group.getAttributes();
                            for (int i = 0; i < attributeList2.length; i++) {
                                aElement.addAttribute(attributeList2[i]);
                            }
                        } else if (element instanceof ComplexType2) {
                            AttributeContainer aType = (ComplexType2) element;
                            Attribute2[] attributeList2 = group.getAttributes();
                            for (int i = 0; i < attributeList2.length; i++) {
                                aType.addAttribute(attributeList2[i]);
                            }
                        }
                    }
                } catch (TypeMappingException e) {
                    throw new SAXException(e);
                } catch (SnpsXmlStateException e) {
                    throw new SAXException(e);
                }
            }
        }
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        try {
            // A URI is added to the registry only once, with its library looked up through
            // typeResolver, but the prefix is bound on every mapping event.
            if (!namespaceContext.isUriBound(uri)) {
                namespaceContext.addNamespace(typeResolver.findLibrary(uri));
            }
            namespaceContext.bindPrefix(prefix, uri);
        } catch (MismatchException e) {
            throw new SAXException(e);
        } catch (LookupException le) {
            throw new SAXException("Could not find namespace " + uri);
        }
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        try {
            // Unbinds the prefix when its scope ends; an unknown prefix is reported as a
            // SAXException.
            namespaceContext.removeBinding(prefix);
        } catch (MissingNameException e) {
            throw new SAXException("Unknown prefix: " + prefix);
        }
    }
}
