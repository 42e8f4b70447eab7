/*
 * Checked exception that carries only a message; PropertiesNameMapper throws it for malformed or
 * duplicate mappings.
 */
package com.torrorix.xmlfifth.schema;

public class ConfigException extends Exception {
    /**
     * @param msg message
     */
    public ConfigException(String msg) {
        super(msg);
    }

}
