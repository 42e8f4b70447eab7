package com.torrorix.xmlfifth.model.error.impl.command;


/**
 * An alternate key to drop (code 13).
 */
public class SimpleGroupRemoved extends ItemRemoved {
    public SimpleGroupRemoved(String key, String elementName) {
        super(key, elementName, 13, "ActionDescDropAK");
    }
}
