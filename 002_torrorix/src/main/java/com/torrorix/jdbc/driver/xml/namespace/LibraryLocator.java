package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;

/**
 * Other objects may need to be able to locate a {@link TypeLibrary}
 * for a given namespace.
 */
public interface LibraryLocator {

    /**
     * Find the type library for the given namespace URI.
     */
    public TypeLibrary findLibrary(String namespaceUri)
        throws LookupException;
}
