package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.xmlfifth.model.Table;

/**
 * A link to a table.
 */
public class SimpleLink implements Link {

    /**
     * Its name is the key under which registries store this link.
     */
    public Table key;

    public SimpleLink(Table table) {
        this.key = table;
    }
}
