package com.torrorix.xmlfifth.ddl;

import java.sql.SQLException;

/**
 * Stores rows in a database.
 */
public interface RowWriter {
  
  /**
   * Stores the row's values in the row matched by its table's key.
   */
  public void updateRow(Row row) throws SQLException;
  
}
