/*
 * Keeps Named entries in two levels of HashMap: an outer key maps to an inner map from local name
 * to entry. put creates the inner map the first time a key is used, and nothing is ever removed,
 * so a key once used stays known to contains. Reads go through entriesOf, which turns an unknown
 * key into XmlEntityException. get reports an unknown name under a known key as
 * XmlAttributeException.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlAttributeException;
import com.torrorix.jdbc.driver.xml.error.XmlEntityException;
import com.torrorix.jdbc.driver.xml.error.XmlIoException;
import com.torrorix.xmlseventh.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

public class MapStore implements Store {

    private String name;
    private Map entries;

    MapStore(String name) {
        this.entries = new HashMap();

        Preconditions.checkNotNull((Object) name);
        this.name = name;
    }

    public void put(Object key, Named named)
            throws XmlIoException {

        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(named);

        Map map = (Map) this.entries.get(key);
        if (map == null) {
            this.entries.put(key, (map = new HashMap()));
        }

        // Local names are unique per key: a second entry with the same local name under the same
        // key throws XmlIoException, though the same name under another key is accepted.
        if (map.containsKey(named.getLocalName())) {
            throw new XmlIoException(named.getLocalName());
        }

        map.put(named.getLocalName(), named);
    }

    public Named get(Object key, String name)
            throws XmlAttributeException, XmlEntityException {

        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull((Object) name);

        Named named = (Named) entriesOf(key).get(name);
        if (named == null) {
            throw new XmlAttributeException(name);
        }
        return named;
    }

    public boolean contains(Object key) {
        return this.entries.containsKey(key);
    }

    /**
     * Only a missing name gives false; an unknown key still throws XmlEntityException.
     */
    public boolean has(Object key, String name)
            throws XmlEntityException {
        try {
            get(key, name);
            return true;
        } catch (XmlAttributeException e) {
            return false;
        }
    }

    private Map entriesOf(Object key)
            throws XmlEntityException {

        Preconditions.checkNotNull(key);
        Map map = (Map) this.entries.get(key);
        if (map == null) {
            throw new XmlEntityException(key.toString());
        }
        return map;
    }

    public String[] keys(Object key)
            throws XmlEntityException {

        Preconditions.checkNotNull(key);
        return (String[]) entriesOf(key).keySet()
                .toArray(new String[0]);
    }

    public Named[] values(Object key)
            throws XmlEntityException {
        Preconditions.checkNotNull(key);
        return (Named[]) entriesOf(key).values()
                .toArray(new Named[0]);
    }

    public String getName() {
        return this.name;
    }
}
