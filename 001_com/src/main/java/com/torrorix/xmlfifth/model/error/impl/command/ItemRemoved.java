package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.error.Labeled;

/**
 * A key to drop from a table: the kinds of key are its subclasses (codes 11, 13, 14, 15).
 */
public abstract class ItemRemoved implements Labeled {
    private String itemName;
    private String elementName;
    private int serial;

    protected ItemRemoved(String itemName, String elementName, int serial) {
        this.itemName = itemName;
        this.elementName = elementName;
        this.serial = serial;
    }

    public String getItemName() {
        return itemName;
    }

    public String getElementName() {
        return elementName;
    }

    public int getSerial() {
        return serial;
    }
}
