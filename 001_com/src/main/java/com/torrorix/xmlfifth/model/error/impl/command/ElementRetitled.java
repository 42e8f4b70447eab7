package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A table comment to change (code 20).
 */
public class ElementRetitled implements Labeled {
    private String elementName;
    private String title;

    public ElementRetitled(String elementName, String title) {
        this.elementName = elementName;
        this.title = title;
    }

    public String getElementName() {
        return elementName;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescModifyTableComment")).format(elementName);
    }

    public int getSerial() {
        return 20;
    }
}
