package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A table to drop (code 16).
 */
public class RootRemoved implements Labeled {
    private String elementName;

    public RootRemoved(String elementName) {
        this.elementName = elementName;
    }

    public String getElementName() {
        return elementName;
    }

    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescDropTable")).format(elementName);
    }

    public int getSerial() {
        return 16;
    }
}
