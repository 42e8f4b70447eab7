/*
 * In-memory generator with one counter shared by every tree, since nextValue ignores its argument.
 * Values start at 0 and rise by one per call, returned as Integer or String. Nothing is stored, so
 * the lifecycle methods do nothing and acceptsTable is always false.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.SQLException;

public class MemorySequence
  implements SequenceGenerator
{
  private int counter = 0;
  private boolean numeric;

  public MemorySequence(boolean p_numeric)
  {
    numeric = p_numeric;
  }

  public void open()
  {}

  public void flush()
  {}

  /**
   * Synchronized so concurrent callers never receive the same counter value.
   */
  public synchronized Object nextValue(ComponentTree t)
  {
    if (numeric)
      return new Integer(counter++);
    else
      return String.valueOf(counter++);
  }

  public void create() throws SQLException
  {}

  public boolean acceptsTable(String name)
  {
    return false;
  }

  public void reset() throws SQLException
  {}

  public void close(boolean dropTables) throws SQLException
  {}
}
