/*
 * Wraps another factory and turns its XmlParseException into an empty MapStore, but only for a
 * zero-length name. For any other name the original exception is rethrown. Stores returned by the
 * primary factory pass through as they are.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.xmlseventh.util.Preconditions;

public class FallbackStoreFactory implements StoreFactory {

    private StoreFactory primary;

    public FallbackStoreFactory(StoreFactory primary) {
        Preconditions.checkNotNull(primary);
        this.primary = primary;
    }

    public Store open(String name)
            throws XmlParseException {
        try {
            return this.primary.open(name);
        } catch (XmlParseException e) {
            if (name.length() == 0) {
                return new MapStore(name);
            }
            throw e;
        }
    }
}
