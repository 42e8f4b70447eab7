// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.schemas.dtds;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlmiddleware.xmlutils.XMLName;

/** An element type declared (or only referenced) in a DTD. */
public class ElementType {

    public static final int CONTENT_UNKNOWN = 0; // referenced or given attributes, but never declared
    public static final int CONTENT_EMPTY = 1;
    public static final int CONTENT_ANY = 2;
    public static final int CONTENT_PCDATA = 3;  // (#PCDATA)
    public static final int CONTENT_MIXED = 4;   // (#PCDATA|a|b)*
    public static final int CONTENT_ELEMENT = 5;

    public final XMLName name;
    public int contentType = CONTENT_UNKNOWN;

    /**
     * The content model: null for EMPTY, ANY and (#PCDATA); for mixed content a
     * repeatable, optional Group of References; for element content the top Group.
     */
    public Particle content;

    /** Attributes by qualified name, in declaration order. */
    public final Map<String, Attribute> attributes = new LinkedHashMap<>();

    /** Element types whose content model references this one, by qualified name. */
    public final Map<String, ElementType> parents = new LinkedHashMap<>();

    public ElementType(XMLName name) {
        this.name = name;
    }
}
