package com.torrorix.xmlfifth.model.error.script.clause;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * The last step of a list (code 32).
 */
public class ClosingClause implements Labeled {

    public ClosingClause() {
    }

    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescEnd")).format(new Object[0]);
    }

    public int getSerial() {
        return 32;
    }
}
