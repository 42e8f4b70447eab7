/*
 * Fixes code 11 for a foreign key to drop.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.DropForeignKeyAction;

/**
 * A foreign key to drop (code 11).
 */
public class TableRemoved extends ItemRemoved {
    public TableRemoved(String key, String elementName) {
        super(key, elementName, 11);
    }

    /**
     * The table name is passed first and the key name second, opposite to the constructor.
     */
    public String getLabel() {
        return new DropForeignKeyAction(getElementName(), getItemName()).getName();
    }
}
