/*
 * Builds a Registry; creation may fail with XmlResolveException.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlResolveException;

public interface RegistryFactory {
    public Registry create()
            throws XmlResolveException;
}
