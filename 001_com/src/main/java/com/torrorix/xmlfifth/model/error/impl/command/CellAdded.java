/*
 * Pairs a new Cell with the name of the table that receives it. The label comes from
 * ActionDescAddColumn, and the code is always 2.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A column to add to a table (code 2).
 */
public class CellAdded implements Labeled {
    private String ownerName;
    private Cell item;

    public CellAdded(String ownerName, Cell item) {
        this.ownerName = ownerName;
        this.item = item;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public Cell getItem() {
        return item;
    }

    /**
     * The pattern gets a single argument, the qualified name; owner T1 and column C2 give T1.C2.
     */
    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescAddColumn")).format(ownerName + "." + item.getName());
    }

    public int getSerial() {
        return 2;
    }
}
