package com.torrorix.xmlfifth.model.error.impl.command;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * A column to drop (code 12).
 */
public class CellRemoved implements Labeled {
    private String catalog;
    private String name;

    public CellRemoved(String catalog, String name) {
        this.catalog = catalog;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return new Config(SnpResRDB.getResourceString("ActionDescDropColumn")).format(catalog + "." + name);
    }

    public int getSerial() {
        return 12;
    }
}
