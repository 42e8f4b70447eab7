/*
 * Pairs a check constraint (an Attribute2) with the name of the table it is added to. The label
 * comes from the ActionDescAddCheck pattern, and the code is always 7.
 */
package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A check constraint to add to a table (code 7).
 */
public class AttributeAdded implements Labeled {
    private Attribute2 attribute;
    private String elementName;

    public AttributeAdded(Attribute2 attribute, String elementName) {
        this.attribute = attribute;
        this.elementName = elementName;
    }

    public Attribute2 getAttribute() {
        return attribute;
    }

    public String getElementName() {
        return elementName;
    }

    /**
     * The table name is the first argument and the check's own name the second. For example, table
     * ORDERS and check CK1 fill the pattern with ORDERS, then CK1.
     */
    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescAddCheck")).format(new Object[] { elementName, attribute.getName() });
    }

    public int getSerial() {
        return 7;
    }
}
