/*
 * Lifecycle contract for value generators: open or create storage, obtain nextValue per
 * ComponentTree, flush, reset, and close with optional table drop.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.SQLException;

public interface SequenceGenerator
{
  public void open() throws SQLException;

  public void flush() throws SQLException;

  public Object nextValue(ComponentTree t) throws SQLException;

  public void create() throws SQLException, SequenceStateException;

  public boolean acceptsTable(String name);

  public void reset() throws SQLException;

  public void close(boolean p_dropTables) throws SQLException;
}
