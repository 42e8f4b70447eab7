/*
 * Immutable key/value entry used to seed an AttributeSet's map; equality and hash code depend on
 * the key alone.
 */
package com.torrorix.xmlthird.attribute;

import com.torrorix.xmlfourth.exception.NestedException;

public class KeyValuePair {

    private String key;
    private Object value;
    
    public KeyValuePair(final String key, final Object value) {
        super();
        final boolean enable = AttributeSet.enabled;
        // A null key becomes the empty string, so getKey, equals and hashCode never meet a null
        // key.
        setKey(key == null ? "" : key);
        setValue(value);
        if (enable) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }

    /**
     * Also equal to a String holding the same key, e.g. a pair keyed "id" equals "id", though
     * "id".equals(pair) is false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof String) {
            return ((String)o).equals(getKey());
        }
        if (o instanceof KeyValuePair) {
            return ((KeyValuePair)o).getKey().equals(getKey());
        }
        return false;
    }

    public String getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Consistent with equals because both use only the key.
     */
    public int hashCode() {
        return getKey().hashCode();
    }

    private void setKey(final String key) {
        this.key = key;
    }
    
    private void setValue(final Object value) {
        this.value = value;
    }
    
}
