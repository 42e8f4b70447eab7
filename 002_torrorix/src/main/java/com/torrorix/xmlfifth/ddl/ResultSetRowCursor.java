/*
 * Turns a ResultSet into Rows, one per next call, with a single row of lookahead so hasNext can
 * answer without losing a row. Reaching the end closes the cursor, and later calls return null or
 * false.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * Extracts rows from a JDBC ResultSet.
 */
public class ResultSetRowCursor implements RowCursor {

  private Table table;
  private ResultSet resultSet;
  
  public ResultSetRowCursor(Table table, ResultSet resultSet) {
    setTable(table);
    setResultSet(resultSet);
  }
  
  
  private Row currentRow = null;
  private Row lookaheadRow = null;
  /**
   * fetched means lookaheadRow holds the result of a prefetch, which is null once the rows are
   * used up.
   */
  private boolean fetched = false;
  
  private Row readRow() throws SQLException {
    Row row = new Row(getTable());
    for (Iterator i = getTable().getColumns().iterator(); i.hasNext(); ) {
      Column column = (Column)i.next();
      Object rawValue = getResultSet().getObject(column.getName());
        
      // SQL NULL values are left out, so a missing name in the row's values stands for NULL.
      if (rawValue != null) {
          row.getValues().put(column.getName(), rawValue);
      }
    }
    return row;
  }
  
  /**
   * Returns null at the end and closes the cursor. In subclasses that is the overriding close.
   */
  private Row fetchRow() throws SQLException {
    if (getResultSet() == null) {
      return null;
    }
    Row row = null;
    if (getResultSet().next()) {
      row = readRow();
    } else {
      close();
    }
    return row;
  }
  
  protected ResultSet getResultSet() {
    return resultSet;
  }

  protected Table getTable() {
    return table;
  }
  
  public boolean hasNext() throws SQLException {
    if (!fetched) {
      lookaheadRow = fetchRow();
      fetched = true;
    }
    if (lookaheadRow != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Without a preceding hasNext, the row is fetched directly; otherwise the prefetched row is
   * handed over and the lookahead is cleared.
   */
  public Row next() throws SQLException {
    if (!fetched) {
      currentRow = fetchRow();
    } else {
      currentRow = lookaheadRow;
      fetched = false;
      lookaheadRow = null;
    }
    return currentRow;
  }

  private void setResultSet(ResultSet resultSet) {
    this.resultSet = resultSet;
  }

  private void setTable(Table table) {
    this.table = table;
  }
  
  public synchronized void close() throws SQLException {
    // Nulling the field makes a repeated close, and any later fetch, do nothing.
    if (getResultSet() != null) {
      getResultSet().close();
      setResultSet((ResultSet)null);
    }
  }

}
