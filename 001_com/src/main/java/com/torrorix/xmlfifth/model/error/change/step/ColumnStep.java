/*
 * Holds one transfer of data between columns: the table (catalog) and two column names.
 * TransferDataColumnsAction builds the label, and getSerial always returns 18.
 */
package com.torrorix.xmlfifth.model.error.change.step;

import com.torrorix.xmlfifth.e.a.a.actions.TransferDataColumnsAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * The data of one column to copy into another of the same table (code 18).
 */
public class ColumnStep implements Labeled {
    private String catalog;
    private String name;
    private String alias;

    public ColumnStep(String catalog, String name, String alias) {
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
     * A new action is built on each call, with the three fields passed in constructor order, so
     * the label always matches the current values.
     */
    public String getLabel() {
        return new TransferDataColumnsAction(catalog, name, alias).getName();
    }

    public int getSerial() {
        return 18;
    }
}
