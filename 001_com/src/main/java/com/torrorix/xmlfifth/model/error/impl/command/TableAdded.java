package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.model.Reference;

/**
 * A foreign key to add (code 6).
 */
public class TableAdded extends ContainerAdded {
    public TableAdded(Reference key, String elementName) {
        super(key, elementName, 6, "ActionDescAddFK");
    }
}
