/*
 * Forward-only row source: hasNext looks ahead, next2 yields a row and close3 releases resources.
 */
package com.torrorix.xmlfifth.cursor;

import java.sql.SQLException;

public interface Cursor {
    boolean hasNext() throws SQLException;

    RowValues next2() throws SQLException;

    void close3() throws SQLException;
}
