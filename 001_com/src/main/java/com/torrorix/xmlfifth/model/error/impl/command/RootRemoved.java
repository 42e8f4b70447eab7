/*
 * Holds the name of a table to drop. DropTableAction builds the label, and getSerial always
 * returns 16.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.DropTableAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * A table to drop (code 16).
 */
public class RootRemoved implements Labeled {
    private String elementName;

    public RootRemoved(String elementName) {
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }

    public String getLabel() {
        return new DropTableAction(elementName).getName();
    }

    public int getSerial() {
        return 16;
    }
}
