/*
 * Holds the table and column names of a column to drop. DropColumnAction builds the label, and
 * getSerial always returns 12.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.DropColumnAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * A column to drop (code 12).
 */
public class CellRemoved implements Labeled {
    private String catalog;
    private String name;

    public CellRemoved(String catalog, String name) {
        this.catalog = catalog;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }

    /**
     * The action receives the table first and the column second, in constructor order.
     */
    public String getLabel() {
        return new DropColumnAction(catalog, name).getName();
    }

    public int getSerial() {
        return 12;
    }
}
