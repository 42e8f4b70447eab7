/*
 * Fixes code 13 for an alternate key to drop.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.DropAlternateKeyAction;

/**
 * An alternate key to drop (code 13).
 */
public class SimpleGroupRemoved extends ItemRemoved {
    public SimpleGroupRemoved(String key, String elementName) {
        super(key, elementName, 13);
    }

    /**
     * The table name is passed first and the key name second, the reverse of the constructor's
     * order.
     */
    public String getLabel() {
        return new DropAlternateKeyAction(getElementName(), getItemName()).getName();
    }
}
