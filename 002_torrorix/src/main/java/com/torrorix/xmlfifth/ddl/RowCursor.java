package com.torrorix.xmlfifth.ddl;

import java.sql.SQLException;

/**
 * Fetches a collection of rows.
 */
public interface RowCursor {
  /**
   * Checks whether there are more rows to fetch. Might
   * fetch the next row in advance.
   */
  public boolean hasNext() throws SQLException;
  
  /**
   * Returns the next row, using any row already fetched ahead by hasNext.
   */
  public Row next() throws SQLException;
  
  /**
   * Releases associated resources.
   */
  public void close() throws SQLException;

}
