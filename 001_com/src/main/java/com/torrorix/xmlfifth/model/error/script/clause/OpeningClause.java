package com.torrorix.xmlfifth.model.error.script.clause;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * The first step of a list (code 31).
 */
public class OpeningClause implements Labeled {

    public OpeningClause() {
    }

    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescBegin")).format(new Object[0]);
    }

    public int getSerial() {
        return 31;
    }
}
