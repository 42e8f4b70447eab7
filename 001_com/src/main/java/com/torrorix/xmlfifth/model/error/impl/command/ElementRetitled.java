/*
 * Holds a table name and its new comment. ModifyTableCommentAction builds the label, and getSerial
 * always returns 20.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.ModifyTableCommentAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * A table comment to change (code 20).
 */
public class ElementRetitled implements Labeled {
    private String elementName;
    private String title;

    public ElementRetitled(String elementName, String title) {
        this.elementName = elementName;
        this.title = title;
    }

    public String getElementName() {
        return elementName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The table name and comment reach the action in constructor order.
     */
    public String getLabel() {
        return new ModifyTableCommentAction(elementName, title).getName();
    }

    public int getSerial() {
        return 20;
    }
}
