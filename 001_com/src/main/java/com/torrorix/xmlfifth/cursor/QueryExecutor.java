/*
 * Contract for fetching rows: open and close bracket use, and query reads one data type with
 * optional transform and filter text. queryJoin reads rows joined to a parent row, and fetchOne
 * returns a single joined row.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Reference;
import java.sql.SQLException;

public interface QueryExecutor {
    void open() throws SQLException;

    Cursor queryJoin(RowValues parent, Reference joiningTable, final String transform,
                     final String filter) throws SQLException;

    Cursor query(ComponentTree dataType, final String transform,
                 final String filter) throws SQLException;

    RowValues fetchOne(RowValues parent, Reference joiningTable) throws SQLException;

    void close() throws SQLException;
}
