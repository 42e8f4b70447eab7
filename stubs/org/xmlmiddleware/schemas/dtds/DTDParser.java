// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.schemas.dtds;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xmlmiddleware.utils.XMLMiddlewareException;
import org.xmlmiddleware.xmlutils.XMLName;

import com.sun.xml.dtdparser.DTDHandlerBase;

/**
 * Builds a {@link DTD} from a DTD external subset. The low-level parsing
 * (comments, PIs, parameter entities, conditional sections) is done by
 * com.sun.xml.dtd-parser, whose events are turned into element types here.
 */
public class DTDParser {

    /**
     * Parses a DTD external subset. When the source has no system ID, external
     * entities cannot be located and are read as empty.
     *
     * @param src the DTD
     * @param namespaceURIs prefix to namespace URI map ("" for unprefixed names), or null
     */
    public DTD parseExternalSubset(InputSource src, Map<String, String> namespaceURIs)
            throws XMLMiddlewareException, IOException {
        com.sun.xml.dtdparser.DTDParser parser = new com.sun.xml.dtdparser.DTDParser();
        Builder builder = new Builder(namespaceURIs);
        parser.setDtdHandler(builder);
        InputSource in = src;
        if (src.getSystemId() == null) {
            // dtd-parser needs a base URI to accept relative system IDs (notations, entities)
            in = new InputSource();
            in.setByteStream(src.getByteStream());
            in.setCharacterStream(src.getCharacterStream());
            in.setEncoding(src.getEncoding());
            in.setPublicId(src.getPublicId());
            in.setSystemId("file:/");
            parser.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        }
        try {
            parser.parse(in);
        } catch (SAXParseException e) {
            throw new XMLMiddlewareException("Line " + e.getLineNumber() + ": " + e.getMessage(), e);
        } catch (SAXException e) {
            throw new XMLMiddlewareException(e.getMessage(), e);
        }
        return builder.dtd;
    }

    /** Turns the parser events into element types, particles and attributes. */
    private static class Builder extends DTDHandlerBase {
        final DTD dtd = new DTD();
        final Map<String, String> uris;
        final Deque<Group> groups = new ArrayDeque<>();
        ElementType current;

        Builder(Map<String, String> uris) {
            this.uris = uris;
        }

        ElementType elementType(String name) {
            return dtd.elementTypes.computeIfAbsent(name, n -> new ElementType(new XMLName(n, uris)));
        }

        @Override
        public void startContentModel(String name, short type) {
            current = elementType(name); // dtd-parser itself rejects a second declaration
            switch (type) {
            case CONTENT_MODEL_EMPTY: current.contentType = ElementType.CONTENT_EMPTY; break;
            case CONTENT_MODEL_ANY: current.contentType = ElementType.CONTENT_ANY; break;
            case CONTENT_MODEL_MIXED: current.contentType = ElementType.CONTENT_PCDATA; break;
            default: current.contentType = ElementType.CONTENT_ELEMENT; break;
            }
        }

        @Override
        public void endContentModel(String name, short type) {
            current = null;
        }

        @Override
        public void mixedElement(String name) {
            if (current.content == null) {
                Group g = new Group();
                setOccurrence(g, OCCURENCE_ZERO_OR_MORE);
                current.content = g;
                current.contentType = ElementType.CONTENT_MIXED;
            }
            ((Group) current.content).members.add(reference(name));
        }

        @Override
        public void startModelGroup() {
            Group g = new Group();
            if (groups.isEmpty()) {
                current.content = g;
            } else {
                groups.peek().members.add(g);
            }
            groups.push(g);
        }

        @Override
        public void endModelGroup(short occurrence) {
            setOccurrence(groups.pop(), occurrence);
        }

        @Override
        public void childElement(String name, short occurrence) {
            Reference r = reference(name);
            setOccurrence(r, occurrence);
            groups.peek().members.add(r);
        }

        private Reference reference(String name) {
            ElementType child = elementType(name);
            child.parents.put(current.name.getQualifiedName(), current);
            return new Reference(child);
        }

        private static void setOccurrence(Particle p, short occurrence) {
            p.isRepeatable = occurrence == OCCURENCE_ZERO_OR_MORE || occurrence == OCCURENCE_ONE_OR_MORE;
            p.isRequired = occurrence == OCCURENCE_ONE_OR_MORE || occurrence == OCCURENCE_ONCE;
        }

        @Override
        public void attributeDecl(String element, String name, String type, String[] values, short use,
                String defaultValue) {
            ElementType e = elementType(element);
            if (e.attributes.containsKey(name)) {
                return; // the first declaration is binding
            }
            Attribute a = new Attribute(new XMLName(name, uris));
            a.type = switch (type) {
            case com.sun.xml.dtdparser.DTDParser.TYPE_CDATA -> Attribute.TYPE_CDATA;
            case com.sun.xml.dtdparser.DTDParser.TYPE_ID -> Attribute.TYPE_ID;
            case com.sun.xml.dtdparser.DTDParser.TYPE_IDREF -> Attribute.TYPE_IDREF;
            case com.sun.xml.dtdparser.DTDParser.TYPE_IDREFS -> Attribute.TYPE_IDREFS;
            case com.sun.xml.dtdparser.DTDParser.TYPE_ENTITY -> Attribute.TYPE_ENTITY;
            case com.sun.xml.dtdparser.DTDParser.TYPE_ENTITIES -> Attribute.TYPE_ENTITIES;
            case com.sun.xml.dtdparser.DTDParser.TYPE_NMTOKEN -> Attribute.TYPE_NMTOKEN;
            case com.sun.xml.dtdparser.DTDParser.TYPE_NMTOKENS -> Attribute.TYPE_NMTOKENS;
            case com.sun.xml.dtdparser.DTDParser.TYPE_ENUMERATION -> Attribute.TYPE_ENUMERATED;
            case com.sun.xml.dtdparser.DTDParser.TYPE_NOTATION -> Attribute.TYPE_NOTATION;
            default -> Attribute.TYPE_UNKNOWN;
            };
            if (values != null) {
                a.enums.addAll(Arrays.asList(values));
            }
            // dtd-parser 1.0 mixes up USE_IMPLIED and USE_NORMAL, so tell them apart by the default value
            a.required = use == USE_REQUIRED ? Attribute.REQUIRED_REQUIRED
                    : use == USE_FIXED ? Attribute.REQUIRED_FIXED
                    : defaultValue == null ? Attribute.REQUIRED_OPTIONAL : Attribute.REQUIRED_DEFAULT;
            a.defaultValue = defaultValue;
            e.attributes.put(name, a);
        }
    }
}
