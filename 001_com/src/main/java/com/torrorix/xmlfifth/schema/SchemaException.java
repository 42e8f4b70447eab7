/*
 * Checked exception that carries only a message; the session install method declares it.
 */
package com.torrorix.xmlfifth.schema;

public class SchemaException extends Exception {
    /**
     * @param msg message
     */
    public SchemaException(String msg) {
        super(msg);
    }

}
