package com.torrorix.xmlfifth.model.error.script.clause;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfourth.reflect.Config;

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

    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescChangeKeyType")).format(table + "." + key);
    }

    public int getSerial() {
        return 30;
    }
}
