package com.torrorix.xmlseventh.util.data;

/**
 * A key and the value it names, the base of EnumOption and MapEntryInfo.
 */
public class NamedValue {

    protected final String key;

    protected final String value;

    public NamedValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
