package com.torrorix.xmlfifth.model.error.impl.command;


/**
 * An index to drop (code 15).
 */
public class SingleCellGroupRemoved extends ItemRemoved {
    public SingleCellGroupRemoved(String key, String elementName) {
        super(key, elementName, 15, "ActionDescDropIndex");
    }
}
