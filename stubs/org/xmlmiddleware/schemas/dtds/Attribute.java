// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.schemas.dtds;

import java.util.ArrayList;
import java.util.List;

import org.xmlmiddleware.xmlutils.XMLName;

/** An attribute declared in an ATTLIST. */
public class Attribute {

    // Default declarations, in the order of the XML spec
    public static final int REQUIRED_UNKNOWN = 0;
    public static final int REQUIRED_REQUIRED = 1; // #REQUIRED
    public static final int REQUIRED_OPTIONAL = 2; // #IMPLIED
    public static final int REQUIRED_FIXED = 3;    // #FIXED "value"
    public static final int REQUIRED_DEFAULT = 4;  // "value"

    // Attribute types
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CDATA = 1;
    public static final int TYPE_ID = 2;
    public static final int TYPE_IDREF = 3;
    public static final int TYPE_IDREFS = 4;
    public static final int TYPE_ENTITY = 5;
    public static final int TYPE_ENTITIES = 6;
    public static final int TYPE_NMTOKEN = 7;
    public static final int TYPE_NMTOKENS = 8;
    public static final int TYPE_ENUMERATED = 9;
    public static final int TYPE_NOTATION = 10;

    public final XMLName name;
    public int required = REQUIRED_UNKNOWN;
    public int type = TYPE_UNKNOWN;

    /** The values of an enumerated type or the notation names of a NOTATION type. */
    public final List<String> enums = new ArrayList<>();

    /** The default or fixed value, or null. */
    public String defaultValue;

    public Attribute(XMLName name) {
        this.name = name;
    }
}
