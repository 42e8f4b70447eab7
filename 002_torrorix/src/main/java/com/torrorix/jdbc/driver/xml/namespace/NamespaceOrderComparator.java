/*
 * Sorts TypeLibrary objects by String.compareTo on their namespace URIs, so the order is
 * case-sensitive by UTF-16 code units, with the empty URI first.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import java.util.Comparator;

/**
 * Orders type libraries by their namespace URI.
 */
final class NamespaceOrderComparator implements Comparator {

    final NamespacePrefixAssigner owner;

    NamespaceOrderComparator(final NamespacePrefixAssigner anOwner) {
        owner = anOwner;
    }

    public int compare(Object a, Object b) {
        // Both arguments are cast, so anything other than a TypeLibrary fails with
        // ClassCastException.
        return ((TypeLibrary) a).getNamespaceUri().compareTo(((TypeLibrary) b).getNamespaceUri());
    }
}
