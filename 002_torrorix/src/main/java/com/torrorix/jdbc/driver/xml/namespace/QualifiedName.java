/*
 * Value object pairing a namespace URI with a local name, with equality, hashing and text form
 * based on those two strings only. fromName copies the two values out of any NamedItem.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.xmlseventh.util.Preconditions;

/**
 * A QName.  Only the actual values for namespace URI and
 * local name contribute to the identity.
 */
public class QualifiedName implements NamedItem {

    private String namespaceUri;
    private String localName;

    public static QualifiedName fromName(NamedItem item) {
        return new QualifiedName(item.getNamespaceUri(), item.getLocalName());
    }

    public QualifiedName(String namespaceUri, String localName) {
        Preconditions.checkNotNull(namespaceUri);
        // The URI may be empty but not null; the one-argument constructor relies on this by
        // passing an empty URI.
        Preconditions.checkHasLength(localName);
        this.namespaceUri = namespaceUri;
        this.localName = localName;
    }

    public QualifiedName(String localName) {
        this("", localName);
    }

    public String getLocalName() {
        return localName;
    }

    public String getNamespaceUri() {
        return namespaceUri;
    }

    public boolean equals(Object obj) {
        // Any object that is not a QualifiedName, including null, is not equal.
        if (!(obj instanceof QualifiedName)) {
            return false;
        }
        QualifiedName that = (QualifiedName) obj;
        return that.namespaceUri.equals(this.namespaceUri) &&
            that.localName.equals(this.localName);
    }

    public int hashCode() {
        // XOR of the two string hashes gives equal names equal hashes, since equals compares the
        // same two fields.
        return namespaceUri.hashCode() ^ localName.hashCode();
    }

    public String toString() {

        // Example: URI "urn:a" with local name "item" prints as "urn:a / item"; an empty URI
        // prints only "item".
        return (namespaceUri.length() > 0)
            ?
            new StringBuffer(String.valueOf(namespaceUri)).append(" / ").
            append(localName).toString()
            :
            localName;
    }
}
