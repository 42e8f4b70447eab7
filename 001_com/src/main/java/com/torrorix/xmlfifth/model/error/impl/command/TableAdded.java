/*
 * Fixes code 6 for a foreign key to add. Its label also names the table that the Reference points
 * to.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A foreign key to add (code 6).
 */
public class TableAdded extends ContainerAdded {
    public TableAdded(Reference key, String elementName) {
        super(key, elementName, 6, "ActionDescAddFK");
    }

    /**
     * The Reference's data type is only set when an ItemGroup was bound to it. A key built without
     * one has a null getDataType2, and this label then throws NullPointerException.
     */
    public String getLabel() {
        Reference key = (Reference) getContainer();
        return new Config(SnpResRDB.getResourceString("ActionDescAddFK")).format(new Object[] { key.getName(), getElementName(), key.getDataType2().getName() });
    }
}
