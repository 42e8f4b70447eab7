/*
 * Fixes code 4 and the ActionDescAddPK pattern key for ContainerAdded, which formats the key name
 * and then the table name.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.model.VisibleGroup;

/**
 * A primary key to add (code 4).
 */
public class VisibleGroupAdded extends ContainerAdded {
    public VisibleGroupAdded(VisibleGroup key, String elementName) {
        super(key, elementName, 4, "ActionDescAddPK");
    }
}
