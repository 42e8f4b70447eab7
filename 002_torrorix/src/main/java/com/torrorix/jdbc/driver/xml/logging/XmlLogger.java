/*
 * Adds the schema label in parentheses to every line this WriterListener writes. The label is
 * worked out once, when the schema is set in the constructor, and reused for each line afterwards.
 */
package com.torrorix.jdbc.driver.xml.logging;

import com.torrorix.jdbc.driver.xml.XmlSchema;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.listeners.WriterListener;

import java.io.Writer;

/**
 * <p>A writer listener which prefixes every logged line with the
 * name of the schema.
 * </p>
 *
 */

public class XmlLogger
    extends WriterListener
{
    private XmlSchema database;
    /**
     * Empty when there is no schema, so lines come out as "() text". It is "Default Schema" when
     * the schema name is empty after BooleanParser.nullToEmpty.
     */
    private String schemaLabel;
    
    public XmlLogger(final Writer output,
                     final XmlSchema db,
                     final EventNamer namer)
    {
        super("XML Logger", output, namer);
        setDatabase(db);
    }
    
    protected void writeLine(final String text) {
        // Null text is dropped without writing anything.
        if(text != null) {
            super.writeLine(new StringBuffer().append("(").append(schemaLabel).append(") ").append(text).toString());
        }
    }
    
    protected XmlSchema getDatabase() { return database; }
    private void setDatabase(final XmlSchema database) {
        this.database = database;
        // The label is fixed here, so a schema renamed later still logs under its old label.
        schemaLabel = (getDatabase() == null) ? "" :
            ((BooleanParser.nullToEmpty(getDatabase().getSchemaName()).length() == 0) ?
             "Default Schema" : getDatabase().getSchemaName().toString());
    }
}
