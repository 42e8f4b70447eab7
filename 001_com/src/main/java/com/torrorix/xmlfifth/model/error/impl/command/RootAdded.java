/*
 * Wraps the ComponentTree of a new table. The label comes from ActionDescAddTable, and getSerial
 * always returns 1.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A table to add (code 1).
 */
public class RootAdded implements Labeled {
    private ComponentTree root;

    public RootAdded(ComponentTree root) {
        this.root = root;
    }

    public ComponentTree getRoot() {
        return root;
    }

    /**
     * The table's name is the only argument, so root must be non-null when the label is asked for.
     */
    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescAddTable")).format(root.getName());
    }

    public int getSerial() {
        return 1;
    }
}
