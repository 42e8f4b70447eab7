/*
 * Holds a table name, a column name and the new comment text for that column.
 * ModifyColumnCommentAction builds the label, and getSerial always returns 21.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.ModifyColumnCommentAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * A column comment to change (code 21).
 */
public class CellRetitled implements Labeled {
    private String elementName;
    private String cellName;
    private String title;

    public CellRetitled(String elementName, String cellName, String title) {
        this.elementName = elementName;
        this.cellName = cellName;
        this.title = title;
    }

    public String getElementName() {
        return elementName;
    }

    public String getCellName() {
        return cellName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * All three fields go to the action in constructor order, so the new comment is part of the
     * label's input.
     */
    public String getLabel() {
        return new ModifyColumnCommentAction(elementName, cellName, title).getName();
    }

    public int getSerial() {
        return 21;
    }
}
