/*
 * Narrows query results to exactly one value. A null or empty result and a result with several
 * values each raise SQLException with the tree's name appended. A one-element array is returned
 * unchanged.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;

import java.sql.Connection;
import java.sql.SQLException;

public class SingleValueProvider
  extends QueryValuesProvider
{
  public SingleValueProvider(Connection p_connection, Dialect p_tableManager)
  {
    super(p_connection, p_tableManager);
  }

  public Object[] fetchValues(ComponentTree t) throws SQLException
  {
    Object[] values = super.fetchValues(t);
    if (values == null || values.length == 0)
    {
      throw new SQLException(decode8(
          "")
          + t.getName());
    }
    else
    {
      if (values.length == 1)
        return values;
      else
        throw new SQLException(decode8(
            "")
            + t.getName());
    }
  }

  /**
   * Same XOR scheme as the parent's decoder, but with a different cycling key.
   */
  private static String decode8(String i_text)
  {
    char[] text = i_text.toCharArray();

    int l_length = text.length;
    for (int i = 0; i < l_length; i++)
    {
      text[i] = (char) (text[i] ^ (i % 5 == 0 ? 70
          : i % 5 == 1 ? 23 : i % 5 == 2 ? 37 : i % 5 == 3 ? 26 : 83));
    }

    return new String(text);
  }
}
