package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;

/**
 * A PrefixAssigner binds prefixes to the namespaces
 * of a registry.
 */
public interface PrefixAssigner {

    /**
     * Assign prefixes to the namespaces of the given registry.
     */
    public void assignPrefixes(PrefixRegistry registry)
        throws MismatchException;
}
