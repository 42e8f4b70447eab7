package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;

/**
 * Returns a PrefixRegistry. Creation may fail with MismatchException, the same exception
 * addNamespace declares.
 */
public interface NamespaceContextFactory
{

    /**
     * Create a new registry for namespaces and prefixes
     *
     * @return the new {@link PrefixRegistry} instance
     */
    public PrefixRegistry createContext()
    throws MismatchException;
}
