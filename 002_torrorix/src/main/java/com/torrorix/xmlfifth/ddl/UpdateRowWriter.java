/*
 * Writes one row back with an update that sets every non-identity column and matches on the
 * primary key columns. Placeholders are collected in boundColumns in the order they appear in the
 * SQL, then bound from the row's values; the statement is executed once and closed.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Table;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores rows using the ANSI SQL <code>update</code> statement.
 */
public class UpdateRowWriter implements RowWriter {

  private Connection connection;
  
  public UpdateRowWriter(Connection connection) {
    setConnection(connection);
  }

  protected Connection getConnection() {
    return connection;
  }

  private void setConnection(Connection connection) {
    this.connection = connection;
  }

  public void updateRow(Row row) throws SQLException {
    Table table = row.getTable();
    
    StringBuffer updateBuffer = new StringBuffer("update ").append(table.getName()).append(" set ");
    boolean firstColumn = true;
    // Set columns come first, then key columns, matching placeholder order. With identity ID as
    // the key and columns ID, NAME, PRICE, the SQL is "update T set NAME=?, PRICE=? where ID=?",
    // bound as NAME, PRICE, ID.
    List boundColumns = new ArrayList();

    Key key = table.getPrimaryKey();
    
    for (Iterator j = table.getColumns().iterator(); j.hasNext(); ) {
      Column column = (Column)j.next();

      // Identity columns are not updated
      if (column.isIdentity()) {
        continue;
      }

      if (!firstColumn) {
	  		updateBuffer.append(", ");
	  	} else {
  			firstColumn = false;
  		}

      updateBuffer.append(column.getName()).append("=?");
      boundColumns.add(column);
    }

    updateBuffer.append(" where ");
    boolean firstKeyColumn = true;
    for (int i = 0; i < key.getColumns().length; i++) {
      if (!firstKeyColumn) {
        updateBuffer.append(" AND ");
      } else {
        firstKeyColumn = false;
      }
      Column column = key.getColumns()[i];
      updateBuffer.append(column.getName()).append("=?");
      boundColumns.add(column);
    }

    PreparedStatement statement = getConnection().prepareStatement(updateBuffer.toString()); 
    try {
    for (int i = 0; i < boundColumns.size(); i++) {
      Column column = (Column)boundColumns.get(i);
      Object value = row.getValues().get(column.getName());
      // A column missing from the row's values is written as NULL, not left unchanged.
      if (value == null) {
        statement.setNull(i + 1, column.getType());
      } else {
        statement.setObject(i + 1, value);
      }
    }
    // The statement is closed in finally even when binding or the update fails.
    statement.executeUpdate();
    } finally {
      statement.close();
    }
  }
}
