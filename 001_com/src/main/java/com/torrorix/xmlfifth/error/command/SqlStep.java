/*
 * SQL action holding the statement text, a label, an integer mode and an optional catalog and
 * table. Fields are set only by the constructors and read through getters.
 */
package com.torrorix.xmlfifth.error.command;

import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfourth.exception.NestedException;

/**
* Action carrying an SQL statement.
*/
public class SqlStep implements Action {
    private String sql;
    private String label;
    private int mode;
    private String catalog;
    private String table;
    public static int pending;

    /**
     * The static pending counter is read before the fields are assigned; when it is nonzero, the
     * shared NestedException.traceFlag is flipped.
     */
    public SqlStep(String st, String lbl, int m, String cat, String tab) {
        int tmp = (SqlStep.pending);
        sql = st;
        label = lbl;
        mode = m;
        catalog = cat;
        table = tab;
        if (tmp != 0)
            NestedException.traceFlag = !NestedException.traceFlag;
    }

    /**
     * Leaves catalog and table null, then increments pending when traceFlag is set, which changes
     * whether later five-argument constructions flip traceFlag.
     */
    public SqlStep(String st, String lbl, int m) {
        this(st, lbl, m, null, null);
        if (NestedException.traceFlag)
            SqlStep.pending++;
    }

    public String getSql() {
        return sql;
    }

    public String getLabel() {
        return label;
    }

    public int getMode() {
        return mode;
    }

    public String getTable() {
        return table;
    }

    public String getCatalog() {
        return catalog;
    }
}
