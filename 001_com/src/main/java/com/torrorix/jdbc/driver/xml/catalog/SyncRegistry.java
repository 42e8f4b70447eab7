/*
 * Registry decorator that forwards every call to a delegate. On registration only, it also mirrors
 * the new store into a node tree as a handler. Aliasing and unregistering touch only the delegate.
 * The constructor does not check its arguments for null.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlDeclException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;

import java.util.Set;

public class SyncRegistry implements Registry {

    private Registry delegate;
    /**
     * Tree that is given newly registered stores, checked by store name.
     */
    private com.torrorix.jdbc.driver.xml.tree.NodeTree registry;

    public SyncRegistry(Registry delegate, com.torrorix.jdbc.driver.xml.tree.NodeTree registry) {
        this.delegate = delegate;
        this.registry = registry;
    }

    /**
     * The delegate registers first, so a duplicate name throws there and the tree is left alone.
     * The tree then receives the store only if it has no handler under that name yet, so a handler
     * already present is kept.
     */
    public void register(Store store)
            throws XmlResolveException {
        this.delegate.register(store);
        if (!this.registry.hasHandler(store.getName())) {
            this.registry.addHandler(store);
        }
    }

    public Store findStore(String storeName)
            throws XmlParseException {
        return this.delegate.findStore(storeName);
    }

    public String resolveAlias(String storeName)
            throws XmlParseException {
        return this.delegate.resolveAlias(storeName);
    }

    public Set collectStores(Object key, String name) {
        return this.delegate.collectStores(key, name);
    }

    public Store[] getStores() {
        return this.delegate.getStores();
    }

    public String[] getNames() {
        return this.delegate.getNames();
    }

    public boolean hasAlias(String alias) {
        return this.delegate.hasAlias(alias);
    }

    public boolean hasStore(String storeName) {
        return this.delegate.hasStore(storeName);
    }

    public void alias(String alias, String storeName)
            throws XmlParseException, XmlResolveException {
        this.delegate.alias(alias, storeName);
    }

    public String[] aliasesOf(String storeName)
            throws XmlParseException {
        return this.delegate.aliasesOf(storeName);
    }

    public Store getStore(String alias)
            throws XmlDeclException {
        return this.delegate.getStore(alias);
    }

    public String resolveName(String alias)
            throws XmlDeclException {
        return this.delegate.resolveName(alias);
    }

    public void unregister(String alias)
            throws XmlDeclException {
        this.delegate.unregister(alias);
    }
}
