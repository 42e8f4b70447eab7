package com.torrorix.jdbc.driver.xml.model.parser;

import org.xml.sax.SAXException;

/**
 * An exception thrown to signal that the parsing should immediately stop,
 * because the schema information of the current resource has been found.
 */
public class XsdFoundException extends SAXException {

    private String schemaLocation = null;

    XsdFoundException(String schemaLocation) {
        super("XSD " + schemaLocation + " was found");
        this.schemaLocation  = schemaLocation;
    }

    /**
     * Returns the schema location found via an xsi attribute, the system id of
     * a declared DTD, or null if the root element carries no xsi attribute.
     */
    public String getSchemaLocation() {
        return schemaLocation;
    }

}
