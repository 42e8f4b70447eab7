/*
 * Fixes code 14 for a primary key to drop.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.DropPrimaryKeyAction;

/**
 * A primary key to drop (code 14).
 */
public class VisibleGroupRemoved extends ItemRemoved {
    public VisibleGroupRemoved(String key, String elementName) {
        super(key, elementName, 14);
    }

    /**
     * The table name goes first and the key name second, the reverse of the constructor's
     * arguments.
     */
    public String getLabel() {
        return new DropPrimaryKeyAction(getElementName(), getItemName()).getName();
    }
}
