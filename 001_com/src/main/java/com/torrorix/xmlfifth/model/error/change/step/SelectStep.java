/*
 * Holds the two ComponentTree tables of a transfer of data between tables. It builds its label
 * from the ActionDescTransferDataTables pattern, and getSerial always returns 19.
 */
package com.torrorix.xmlfifth.model.error.change.step;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * The data of one table to copy into another (code 19).
 */
public class SelectStep implements Labeled {
    private ComponentTree tree;
    private ComponentTree child;

    public SelectStep(ComponentTree tree, ComponentTree child) {
        this.tree = tree;
        this.child = child;
    }

    public ComponentTree getTree() {
        return tree;
    }

    public ComponentTree getChild() {
        return child;
    }

    /**
     * The child's name fills the first argument of the pattern and the tree's name the second.
     * Both trees must be non-null, or getName throws when the label is asked for.
     */
    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescTransferDataTables")).format(new Object[] { child.getName(), tree.getName() });
    }

    public int getSerial() {
        return 19;
    }
}
