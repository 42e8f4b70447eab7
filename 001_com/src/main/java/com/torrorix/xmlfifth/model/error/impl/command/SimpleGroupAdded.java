/*
 * Fixes code 3 and the alternate-key pattern key for ContainerAdded, whose label formats the key
 * name and then the table name.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.model.SimpleGroup;

/**
 * An alternate key to add (code 3).
 */
public class SimpleGroupAdded extends ContainerAdded {
    public SimpleGroupAdded(SimpleGroup key, String elementName) {
        super(key, elementName, 3, "SnpsRDBActionAddAK.ActionDescAddAK");
    }
}
