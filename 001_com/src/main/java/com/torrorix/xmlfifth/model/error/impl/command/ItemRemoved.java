package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A key to drop from a table: the kinds of key are its subclasses (codes 11, 13, 14, 15).
 */
public abstract class ItemRemoved implements Labeled {
    private String itemName;
    private String elementName;
    private int serial;
    private String resource;

    protected ItemRemoved(String itemName, String elementName, int serial, String resource) {
        this.itemName = itemName;
        this.elementName = elementName;
        this.serial = serial;
        this.resource = resource;
    }

    public String getItemName() {
        return itemName;
    }

    public String getElementName() {
        return elementName;
    }

    public String getLabel() {
        return new Config(SnpResRDB.getResourceString(resource)).format(new Object[] { elementName, itemName });
    }

    public int getSerial() {
        return serial;
    }
}
