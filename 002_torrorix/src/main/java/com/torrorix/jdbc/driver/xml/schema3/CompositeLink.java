package com.torrorix.jdbc.driver.xml.schema3;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;

/**
 * An extension to the plain join link that holds a second column.
 */
public class CompositeLink extends JoinLink {

    /**
     * Second column; the first is kept in the inherited target field.
     */
    public Column secondary;

    public CompositeLink(Table table, Column lft, Column rgt) {
        super(table, lft);
        this.secondary = rgt;
    }
}
