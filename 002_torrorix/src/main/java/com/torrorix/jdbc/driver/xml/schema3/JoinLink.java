package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;

/**
 * A holder for a (table, column) pair.
 */
public class JoinLink extends SimpleLink {

    /**
     * Column paired with the inherited table.
     */
    public Column target;

    public JoinLink(Table table, Column column) {
        super(table);
        this.target = column;
    }
}
