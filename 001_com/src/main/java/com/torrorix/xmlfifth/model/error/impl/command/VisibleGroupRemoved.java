package com.torrorix.xmlfifth.model.error.impl.command;


/**
 * A primary key to drop (code 14).
 */
public class VisibleGroupRemoved extends ItemRemoved {
    public VisibleGroupRemoved(String key, String elementName) {
        super(key, elementName, 14, "ActionDescDropPK");
    }
}
