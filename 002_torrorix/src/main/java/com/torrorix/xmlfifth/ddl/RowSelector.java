/*
 * Declares row reads from a database: children of a row through a foreign key, rows of a table
 * with optional filter and order text, the parent of a row, plus open and close hooks.
 */
package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Table;
import java.sql.SQLException;

/**
 * Extracts rows from a database.
 */
public interface RowSelector {
  public void open() throws SQLException;
  
  public RowCursor selectChildren(Row parent, ForeignKey constraint, String additionalWhere, String orderBy) throws SQLException;
  
  public RowCursor selectRows(Table table, String additionalWhere, String orderBy) throws SQLException;
  
  public Row findParent(Row child, ForeignKey constraint) throws SQLException;
  
  public void close() throws SQLException;
}
