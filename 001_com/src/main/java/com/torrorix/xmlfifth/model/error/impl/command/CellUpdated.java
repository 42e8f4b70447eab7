/*
 * Describes a column whose attributes change: its table name, the column before (left) and after
 * (right), and the difference found between them. The label comes from ActionDescChangeColumnAttr,
 * and the code is always 8.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.change.ValuesRef;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A column whose attributes change, with the difference that found it (code 8).
 */
public class CellUpdated implements Labeled {
    private String catalog;
    private Cell left;
    private Cell right;
    private ValuesRef difference;

    public CellUpdated(String catalog, Cell left, Cell right, ValuesRef difference) {
        this.catalog = catalog;
        this.left = left;
        this.right = right;
        this.difference = difference;
    }

    public String getCatalog() {
        return catalog;
    }

    public Cell getLeft() {
        return left;
    }

    public Cell getRight() {
        return right;
    }

    /**
     * Only the table and the left cell's name reach the label, as one qualified argument: table T1
     * and column C2 give T1.C2. The right cell is read only through getRight.
     */
    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescChangeColumnAttr")).format(catalog + "." + left.getName());
    }

    public int getSerial() {
        return 8;
    }
}
