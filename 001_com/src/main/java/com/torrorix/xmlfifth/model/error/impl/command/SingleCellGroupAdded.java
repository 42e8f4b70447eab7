/*
 * Fixes code 5 and the ActionDescAddIndex pattern key for ContainerAdded, which formats the index
 * name and then the table name.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.model.SingleCellGroup;

/**
 * An index to add (code 5).
 */
public class SingleCellGroupAdded extends ContainerAdded {
    public SingleCellGroupAdded(SingleCellGroup key, String elementName) {
        super(key, elementName, 5, "ActionDescAddIndex");
    }
}
