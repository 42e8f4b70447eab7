package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;

/**
 * A prefix assigner which assigns nothing, for systems
 * that use fixed prefix mappings.
 */
public class NullPrefixAssigner implements PrefixAssigner {

    /**
     * Leaves the registry unchanged; whatever bindings it already has stay as they are.
     */
    public void assignPrefixes(PrefixRegistry registry)
            throws MismatchException {
    }
}
