package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Table;
import java.sql.SQLException;

public interface QueryExecutor {
    void open() throws SQLException;

    Cursor queryJoin(RowValues parent, Table joiningTable, final String transform,
                     final String filter) throws SQLException;

    Cursor query(ComponentTree dataType, final String transform,
                 final String filter) throws SQLException;

    RowValues fetchOne(RowValues parent, Table joiningTable) throws SQLException;

    void close() throws SQLException;
}
