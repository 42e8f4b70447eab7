/*
 * Keeps per-name sequence counters in memory between open and flush, so no database round trip is
 * needed per value. The open method reads every stored name and value; fetchNextValue then bumps
 * the array slot mapped to the tree's name. The flush method writes each counter back with an
 * update, falls back to an insert when no row matched, then commits. The indexes map and values
 * array must grow together, and open or create must run before any value is requested, since
 * indexes starts null.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BatchDbSequence
  extends DbSequence
{
  /**
   * Counter per sequence name, addressed by the slot stored in indexes.
   */
  private int[] values;
  private Map indexes;

  private static final String selectAllSql =
      "";

  private static final String updateValueSql =
      "";

  public BatchDbSequence(Connection p_connection, Dialect p_tableManager,
      boolean p_numericSequence)
  {
    super(p_connection, p_tableManager, p_numericSequence);
  }

  public void open() throws SQLException
  {
    super.open();
    List values = new Vector();
    Statement select = connection.createStatement();
    try
    {
      ResultSet rs = select.executeQuery(decode7(""));
      try
      {
        indexes = new HashMap();
        while (rs.next())
        {
          // The slot is taken before the add, so it equals the position of the value added next.
          indexes.put(rs.getString(1), new Integer(values.size()));
          values.add(new Integer(rs.getInt(2)));
        }
      }
      finally
      {
        rs.close();
      }
    }
    finally
    {
      select.close();
    }
    // Copied into a plain int array so fetchNextValue can increment in place.
    this.values = new int[values.size()];
    for (int i = 0; i < this.values.length; i++)
    {
      this.values[i] = ((Integer) values.get(i)).intValue();
    }
  }

  public void flush() throws SQLException
  {
    Iterator indexNames = indexes.keySet().iterator();
    String name;
    while (indexNames.hasNext())
    {
      name = (String) indexNames.next();

      PreparedStatement updateValue = connection.prepareStatement(decode7(
          ""));
      updateValue.setInt(1, values[((Integer) indexes.get(name)).intValue()]);
      updateValue.setString(2, name);

      // Zero updated rows means the name has no stored row yet, so it is inserted with its current
      // counter.
      if (updateValue.executeUpdate() == 0)
      {
        if (insertStatement == null)
        {
          insertStatement = connection.prepareStatement(decode7(
              ""));
        }
        insertStatement.setInt(1, values[((Integer) indexes.get(name))
            .intValue()]);
        insertStatement.setString(2, name);
        insertStatement.execute();
      }
      updateValue.close();
    }
    connection.commit();
    super.flush();
  }

  protected int fetchNextValue(ComponentTree t) throws SQLException
  {
    Integer index = (Integer) indexes.get(t.getName());
    if (index == null)
    {
      // An unseen name gets a new slot at the end, set to -1 so the first increment returns 0. For
      // example, with 3 slots the name gets slot 3 and returns 0, then 1.
      indexes.put(t.getName(), index = new Integer(values.length));
      int[] vals = new int[values.length + 1];
      System.arraycopy(values, 0, vals, 0, values.length);
      vals[values.length] = -1;
      values = vals;
    }
    return ++values[index.intValue()];
  }

  public void create() throws SQLException, SequenceStateException
  {
    super.create();
    indexes = new HashMap();
    // A freshly created table starts with no names and no counters.
    values = new int[0];
  }

  public void reset() throws SQLException
  {
    super.reset();
    indexes.clear();
    values = new int[0];
  }

  public void close(boolean dropTables) throws SQLException
  {
    super.close(dropTables);
    if (indexes != null)
      indexes.clear();
    values = new int[0];
  }

  private static String decode7(String i_text)
  {
    char[] text = i_text.toCharArray();

    int l_length = text.length;
    for (int i = 0; i < l_length; i++)
    {
      text[i] = (char) (text[i] ^ (i % 5 == 0 ? 104
          : i % 5 == 1 ? 95 : i % 5 == 2 ? 86 : i % 5 == 3 ? 107 : 93));
    }

    return new String(text);
  }
}
