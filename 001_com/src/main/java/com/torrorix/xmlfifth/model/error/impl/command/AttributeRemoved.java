/*
 * Holds the table and check names of a check constraint to drop, and labels it through
 * DropCheckAction. getSerial always returns 17.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.DropCheckAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * A check constraint to drop (code 17).
 */
public class AttributeRemoved implements Labeled {
    private String elementName;
    private String attributeName;

    public AttributeRemoved(String elementName, String attributeName) {
        this.elementName = elementName;
        this.attributeName = attributeName;
    }

    public String getElementName() {
        return elementName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    /**
     * Both names go to the action in constructor order: the table first, then the check.
     */
    public String getLabel() {
        return new DropCheckAction(elementName, attributeName).getName();
    }

    public int getSerial() {
        return 17;
    }
}
