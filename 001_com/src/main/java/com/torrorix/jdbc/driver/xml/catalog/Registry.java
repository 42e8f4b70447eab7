/*
 * Contract for a catalog of named stores reached through aliases. register adds a store, and alias
 * points a name at a registered store. Lookups run from alias to store name to Store, or back from
 * a store name to its aliases, and collectStores reports which stores hold a given entry.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;

import java.util.Set;

public interface Registry {
    public void register(Store store)
            throws XmlResolveException;

    public void alias(String alias, String storeName)
            throws XmlParseException, XmlResolveException;

    public void unregister(String alias)
            throws XmlDeclException;

    public Store getStore(String alias)
            throws XmlDeclException;

    public Store findStore(String storeName)
            throws XmlParseException;

    public String resolveName(String alias)
            throws XmlDeclException;

    public String resolveAlias(String storeName)
            throws XmlParseException;

    public String[] aliasesOf(String storeName)
            throws XmlParseException;

    public Set collectStores(Object key, String name);

    public Store[] getStores();

    public String[] getNames();

    public boolean hasAlias(String alias);

    public boolean hasStore(String storeName);
}
