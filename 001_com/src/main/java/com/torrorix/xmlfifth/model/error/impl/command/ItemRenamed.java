/*
 * Holds a table name, a column's current name and its new name. RenameColumnAction builds the
 * label, and getSerial always returns 10.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.xmlfifth.e.a.a.actions.RenameColumnAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * A column to rename (code 10).
 */
public class ItemRenamed implements Labeled {
    private String catalog;
    private String name;
    private String alias;

    public ItemRenamed(String catalog, String name, String alias) {
        this.catalog = catalog;
        this.name = name;
        this.alias = alias;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * The three strings go to the action in constructor order: table, old name, new name.
     */
    public String getLabel() {
        return new RenameColumnAction(catalog, name, alias).getName();
    }

    public int getSerial() {
        return 10;
    }
}
