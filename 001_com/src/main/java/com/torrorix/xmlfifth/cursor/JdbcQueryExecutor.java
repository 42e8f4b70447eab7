/*
 * Builds SQL text over JDBC from a table's data type plus optional transform and filter clauses,
 * binds parameter markers from a parent row and wraps the executed result in a StatementCursor
 * that owns the statement. queryJoin and fetchOne build a condition with one marker per join
 * column and hand it to the private query, which prepares, binds and executes. fetchOne then reads
 * exactly one row. open and close do nothing, and the caller-supplied connection is never closed
 * here.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Reference;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JdbcQueryExecutor implements QueryExecutor {
  private Connection connection;

  public JdbcQueryExecutor(Connection connection) {
    setConnection(connection);
  }

  public void open() throws SQLException {

  }

  public Cursor queryJoin(RowValues parent, Reference joiningTable, final String transform,
                          final String filter) throws SQLException {
    final ComponentTree dataType = joiningTable.getDataType();
    StringBuffer restrict = new StringBuffer("");
    boolean first = true;
    // One '?' marker is appended per child column, with a fixed separator before every column but
    // the first, so the markers line up with the cells bound later in query.
    for (int childNo = 0; childNo < joiningTable.getChildren().length; ++childNo) {
      if (first) {
        first = false;
      }else {
        restrict.append(xorDecode(""));
      }
      restrict.append(joiningTable.getChildren()[childNo].getName()).
          append("").append('?');
    }
    restrict.append("");
    // A caller-supplied transform is joined to the generated condition after a fixed separator.
    if (transform != null) {
      restrict.append(xorDecode("")).append(transform);
    }

    return query(dataType, restrict.toString(), filter, parent, joiningTable.getCells());
  }

  public Cursor query(ComponentTree dataType, final String transform,
                      final String filter) throws SQLException {
    // With no source row and an empty cell array the binding loop never runs, so the null source
    // is never read.
    return query(dataType, transform, filter, null, new Cell[0]);
  }

  /**
   * The markers in transform are bound to the values of source's cells, in order; a missing
   * value is bound as NULL.
   */
  private Cursor query(ComponentTree dataType, final String transform,
                      final String filter, RowValues source, Cell[] cells) throws SQLException {
    StringBuffer sql =
        new StringBuffer(xorDecode("")).append(dataType.getName());
    if (transform != null) {
      sql.append(xorDecode("")).append(transform);
    }
    if (filter != null) {
      sql.append(xorDecode("")).append(filter);
    }

    // The statement text is fixed text, the data type's name, then transform and filter, each
    // behind its own fixed text when non-null; those strings go into the SQL as given.
    PreparedStatement stmt = getConnection().prepareStatement(sql.toString());
    ResultSet rs;
    try {
      // JDBC numbers parameters from 1, so cell i binds marker i + 1; a missing value is bound
      // with setNull using the cell's level as the SQL type.
      for (int i = 0; i < cells.length; i++) {
        Object value = source.getValues().get(cells[i].getName());
        if (value == null) {
          stmt.setNull(i + 1, cells[i].getLevel());
        } else {
          stmt.setObject(i + 1, value);
        }
      }
      rs = stmt.executeQuery();
    } catch (SQLException e) {
      stmt.close();
      throw e;
    }

    return new StatementCursor(dataType, rs, stmt);
  }

  public RowValues fetchOne(RowValues parent, Reference joiningTable) throws SQLException {
    final ComponentTree dataType = joiningTable.getDataType2();
    StringBuffer restrict = new StringBuffer("");
    boolean first = true;
    for (int childNo = 0; childNo < joiningTable.getChildren().length; ++childNo) {
      if (first) {
        first = false;
      }
      else {
        restrict.append(xorDecode(""));
      }
      restrict.append(joiningTable.getCells()[childNo].getName()).
          append("").append('?');
    }

    Cursor cursor = query(dataType, restrict.toString(), null, parent, joiningTable.getChildren());
    RowValues row;
    try {
      // A null row means no match, and a second row makes the lookup ambiguous and raises an
      // SQLException; the finally block closes the cursor and its statement either way.
      row = cursor.next2();
      if (cursor.hasNext()) {
        throw new SQLException(xorDecode(""));
      }
    } finally {
      cursor.close3();
    }
    return row;
  }

  public void close() throws SQLException {
  }

  protected Connection getConnection() {
    return connection;
  }

  private void setConnection(Connection connection) {
    this.connection = connection;
  }
    /**
     * Uses the same position-keyed XOR scheme as elsewhere, with its own five key values.
     */
    private static String xorDecode(String in) {
        char[] chars = in.toCharArray();
        String out = "";
        char currChar = 0;

        for (int i=0, key=0; i<chars.length; i++) {
            currChar = chars[i];
            switch (i % 5) {
                case 0: key = 28; break;
                case 1: key = 99; break;
                case 2: key = 117; break;
                case 3: key = 71; break;
                default: key = 67; break;
            }
            chars[i] = (char) (currChar ^ key);
        }
        out = new String(chars);

        return out;  
    }
}
