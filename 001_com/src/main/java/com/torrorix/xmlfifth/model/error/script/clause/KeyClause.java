/*
 * Holds the names of a key and its table, for a key whose type changes. ChangeKeyTypeAction builds
 * the label, and getSerial always returns 30.
 */
package com.torrorix.xmlfifth.model.error.script.clause;

import com.torrorix.xmlfifth.e.a.a.actions.ChangeKeyTypeAction;
import com.torrorix.xmlfifth.error.Labeled;

/**
 * A key whose type changes (code 30).
 */
public class KeyClause implements Labeled {
    private String key;
    private String table;

    public KeyClause(String key, String table) {
        this.key = key;
        this.table = table;
    }

    /**
     * The key's name is passed first and the table's second, in constructor order.
     */
    public String getLabel() {
        return new ChangeKeyTypeAction(key, table).getName();
    }

    public int getSerial() {
        return 30;
    }
}
