// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.schemas.dtds;

import java.util.LinkedHashMap;
import java.util.Map;

/** The element types of a parsed DTD. */
public class DTD {

    /** Element types by qualified name, in order of first appearance. */
    public final Map<String, ElementType> elementTypes = new LinkedHashMap<>();
}
