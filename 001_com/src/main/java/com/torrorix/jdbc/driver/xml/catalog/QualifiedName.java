/*
 * An immutable namespace and local-name pair used as a Named key. Equality and hashing combine
 * both parts, so two instances with equal strings are interchangeable in sets and maps.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.xmlseventh.util.Preconditions;

public class QualifiedName implements Named {
    private String namespace;
    private String localName;
    /**
     * Read by several classes in this package to choose between control paths. It is never
     * assigned in this class, so it holds its default of zero unless code elsewhere sets it.
     */
    public static int traceMode;

    /**
     * Copies both parts of any Named into a new instance, so the constructor checks apply to the
     * source's values too.
     */
    public static QualifiedName copyOf(Named key) {
        return new QualifiedName(key.getNamespace(), key.getLocalName());
    }

    /**
     * The namespace is checked only for null and the local name for length, so an empty namespace
     * is allowed; the single-argument constructor depends on that.
     */
    public QualifiedName(String namespace, String localName) {
        Preconditions.checkNotNull((Object) namespace);
        Preconditions.checkHasLength(localName);
        this.namespace = namespace;
        this.localName = localName;
    }

    public QualifiedName(String localName) {
        this("", localName);
    }

    public String getLocalName() {
        return this.localName;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public boolean equals(Object other) {
        if (!(other instanceof QualifiedName)) {
            return false;
        }
        QualifiedName otherName = (QualifiedName) other;
        return otherName.namespace.equals(this.namespace) && otherName.localName.equals(this.localName);
    }

    /**
     * Combines both hashes with XOR, so equal instances always hash alike. A pair and its swapped
     * pair, for example ("a","b") and ("b","a"), collide.
     */
    public int hashCode() {
        return this.namespace.hashCode() ^ this.localName.hashCode();
    }

    public String toString() {
        // With a non-empty namespace, the result joins the namespace, a constant separator and the
        // local name. Otherwise it is just the local name.
        return this.namespace.length() > 0 ? new StringBuffer(String.valueOf(this.namespace)).append(decodeString("")).append(this.localName).toString() : this.localName;
    }

    // XOR-decodes an obfuscated string literal with a five-value key
    private static String decodeString(String originalString) {
        char[] chars = originalString.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 45 : (i % 5 == 1 ? 7 : (i % 5 == 2 ? 14 : (i % 5 == 3 ? 116 : 108)))));
        }
        return new String(chars);
    }

}
