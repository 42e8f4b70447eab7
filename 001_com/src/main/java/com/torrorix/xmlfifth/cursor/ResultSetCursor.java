/*
 * Turns a JDBC result set into RowValues, one per result row, with a one-row lookahead so hasNext
 * can answer before next2 is called. Each row is built by reading the data type's sorted cells by
 * column name. When the result set runs out it is closed and dropped, after which every fetch
 * returns null.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * SQL result set cursor over items
 */
public class ResultSetCursor implements Cursor {
    private ComponentTree session;
    private ResultSet resultSet;
    /**
     * nextRow holds the row last returned; pendingRow holds the row read ahead by hasNext while
     * prefetched is true.
     */
    private RowValues nextRow = null;
    private RowValues pendingRow = null;
    private boolean prefetched = false;

    public ResultSetCursor(ComponentTree session, ResultSet resultSet) {
        setSession(session);
        setResultSet(resultSet);
    }

    protected ResultSet getResultSet() {
        return resultSet;
    }

    private void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    protected ComponentTree getSession() {
        return session;
    }

    private void setSession(ComponentTree session) {
        this.session = session;
    }

    private RowValues buildRow() throws SQLException {
        RowValues row = new RowValues(getSession());
        for (Iterator pages = getSession().getSortedPages().iterator();
             pages.hasNext();) {
            Cell page = (Cell) pages.next();
            Object val = getResultSet().getObject(page.getName());
            // null column values are left out of the row
            if (val != null) {
                row.getValues().put(page.getName(), val);
            }
        }
        return row;
    }

    private RowValues fetchRow() throws SQLException {
        if (getResultSet() == null) {
            return null;
        }
        RowValues row = null;

        // Exhaustion closes the result set at once, so a caller that stops when hasNext returns
        // false still releases it.
        if (getResultSet().next()) {
            row = buildRow();
        } else {
            close3();
        }

        return row;
    }

    public boolean hasNext() throws SQLException {
        if (!prefetched) {
            pendingRow = fetchRow();
            prefetched = true;
        }
        if (pendingRow!=null) {
            return true;
        }
        return false;
    }

    public RowValues next2() throws SQLException {
        // Without a preceding hasNext the next row is read directly, giving null past the end.
        // After hasNext the stored row is handed over and the lookahead cleared, so repeated
        // hasNext calls never skip a row.
        if (!prefetched) {
            nextRow = fetchRow();
        } else {
            nextRow = pendingRow;
            prefetched = false;
            pendingRow = null;
        }
        return nextRow;
    }

    public synchronized void close3() throws SQLException {
        if (getResultSet() != null) {
            getResultSet().close();
            setResultSet(null);
        }
    }
}
