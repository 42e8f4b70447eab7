package com.torrorix.xmlfifth.model.error.impl.command;


/**
 * A foreign key to drop (code 11).
 */
public class TableRemoved extends ItemRemoved {
    public TableRemoved(String key, String elementName) {
        super(key, elementName, 11, "ActionDescDropFK");
    }
}
