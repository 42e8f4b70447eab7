/*
 * Single-method contract for writing a value of a given data type while reporting to a schema
 * listener, allowing SQL and schema failures to propagate.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.schema.SchemaException;
import com.torrorix.xmlfifth.schema.SchemaListener;
import com.torrorix.xmlfifth.schema.WrapperException;
import java.sql.SQLException;

public interface RecordWriter {
    void write(SchemaListener schemaListener, ComponentTree dataType,
               Object value) throws SQLException, WrapperException, SchemaException;
}
