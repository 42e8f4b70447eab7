/*
 * Fixes code 15 for an index to drop.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.DropIndexAction;

/**
 * An index to drop (code 15).
 */
public class SingleCellGroupRemoved extends ItemRemoved {
    public SingleCellGroupRemoved(String key, String elementName) {
        super(key, elementName, 15);
    }

    /**
     * The table name goes first and the index name second, the reverse of the constructor's
     * arguments.
     */
    public String getLabel() {
        return new DropIndexAction(getElementName(), getItemName()).getName();
    }
}
