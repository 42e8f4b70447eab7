// Stand-in for the org.xmlmiddleware DTD library, written for this project from its callers.
package org.xmlmiddleware.xmlutils;

import java.util.Map;

/**
 * An XML name. DTDs know no namespaces, so a prefixed name only gets a URI
 * (and is split into prefix and local name) when its prefix is mapped in the
 * prefix-to-URI map given to the parser; otherwise the local name is the whole name.
 */
public class XMLName {

    private final String qualifiedName;
    private String prefix;
    private String localName;
    private String uri;

    public XMLName(String qualifiedName, Map<String, String> namespaceURIs) {
        this.qualifiedName = qualifiedName;
        this.localName = qualifiedName;
        if (namespaceURIs != null) {
            int colon = qualifiedName.indexOf(':');
            String p = colon < 0 ? "" : qualifiedName.substring(0, colon);
            uri = namespaceURIs.get(p);
            if (uri != null) {
                prefix = colon < 0 ? null : p;
                localName = qualifiedName.substring(colon + 1);
            }
        }
    }

    public String getURI() {
        return uri;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getLocalName() {
        return localName;
    }

    public String getQualifiedName() {
        return qualifiedName;
    }
}
