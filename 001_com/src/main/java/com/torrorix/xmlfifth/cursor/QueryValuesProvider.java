/*
 * Reads one column of values for a ComponentTree. The first enabled cell in sorted order becomes
 * the column, and a query is built from it plus the tree's name. Rows are collected as Integers or
 * Strings depending on the cell's level.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class QueryValuesProvider
  implements ValuesProvider
{
  private Connection connection;
  private Dialect tableManager;

  public QueryValuesProvider(Connection p_connection, Dialect p_tableManager)
  {
    connection = p_connection;
    tableManager = p_tableManager;
  }

  public Object[] fetchValues(ComponentTree t) throws SQLException
  {
    // Use the first enabled cell as the value column
    String field = null;
    // The chosen cell also supplies the level that decides how each row is read.
    Cell key = null;
    for (Iterator iFields = t.getSortedPages().iterator(); iFields.hasNext();)
    {
      Cell c = (Cell) iFields.next();
      if (c.isEnabled())
      {
        key = c;
        field = c.getName();
        break;
      }
    }

    // Returning null, rather than an empty array, tells callers that no enabled cell exists.
    if (field == null)
    {
      return null;
    }
    else
    {
      // Read that column's values from the component's table
      String query = decode(
          "")
          + field
        + decode(
          "")
          + t.getName()
        + decode(
          "")
          + field;

      // The Statement and ResultSet are each closed in a finally block even when reading fails.
      Statement statement = connection.createStatement();
      List values = new Vector();
      try
      {
        ResultSet rs = statement.executeQuery(query);
        try
        {
          // Level 2 reads Integers and level 12 reads Strings. Any other level leaves the list
          // empty, so a zero-length array is returned.
          switch (key.getLevel())
          {
          case 2:
            while (rs.next())
              values.add(new Integer(rs.getInt(1)));
            break;
          case 12:
            while (rs.next())
              values.add(rs.getString(1));
            break;
          default:
            break;
          }
        }
        finally
        {
          rs.close();
        }
      }
      finally
      {
        statement.close();
      }

      return values.toArray();
    }
  }

  /**
   * XOR decoding with this class's own five-position key cycle.
   */
  private static String decode(String i_text)
  {
    char[] text = i_text.toCharArray();

    int l_length = text.length;
    for (int i = 0; i < l_length; i++)
    {
      text[i] = (char) (text[i] ^ (i % 5 == 0 ? 54
          : i % 5 == 1 ? 87 : i % 5 == 2 ? 11 : i % 5 == 3 ? 21 : 82));
    }

    return new String(text);
  }
}
