package com.torrorix.jdbc.driver.xml;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Result Set that wraps another result set
 * and potentially loosing a row at each call
 * to next().
 */
public class XmlResultSet
  extends WrappingResultSet
{
  //~ Instance fields ----------------------------------------------------------

  /** Connection to the database */
  private SnpsXmlConnection connection;

  /** Potential loosing of a row */
  private boolean filtered = false;

  //~ Constructors -------------------------------------------------------------

  /**
   * Constructor of XmlResultSet.
   * @param resultSet Result Set
   * @param connection Connection to use
   * @param filtered True if a matching row must be skipped
   */
  protected XmlResultSet(
                         ResultSet resultSet,
                         SnpsXmlConnection connection, boolean filtered)
  {
    super(resultSet);
    this.connection = connection;
    this.filtered = filtered;
  }

  //~ Methods ------------------------------------------------------------------

  /**
   * If the underlying result set has to filter.
   * @return True if the underlying result set as to filter, false otherwise
   */
  protected boolean isFiltered()
  {
    return filtered;
  }

  /**
   * Moves to the next row.
   * If the underlying result set has to filter, a row whose column value
   * matches the schema prefix is skipped.
   * @return True if the move was successfully done, false otherwise
   * @throws SQLException Underlying exception
   */
  public boolean next()
    throws SQLException
  {
    try
    {
      boolean result = getDelegate().next();

      if (result && isFiltered())
      {
        String prefix = connection.getDataSource().getName2();
        if (prefix.length() > 0)
        {
          prefix = (new StringBuffer().append(prefix).append("").toString());
        }
        String query = (new StringBuffer().append(prefix).append(decode("")).toString());

        if (getDelegate().getString(decode("")) != null
            && getDelegate().getString(decode("")).
            trim().toUpperCase().equals(query))
        {
          result = getDelegate().next();
        }
      }

      return result;
    }

    catch (SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * Setter of the filtered field.
   * @param filtered True to skip a matching row
   */
  protected void setFiltered(boolean filtered)
  {
    this.filtered = filtered;
  }

  /**
   * Customized method implementation, {@link ResultSet#getBigDecimal(int, int)}).
   * @param columnIndex Index of column
   * @param scale Scale of column
   * @return Big decimal
   * @throws SQLException Underlying exception
   * @see XmlResultSetBase#getBigDecimal(int, int)
   */
  public BigDecimal getBigDecimal(int columnIndex, int scale)
    throws SQLException
  {
    if (scale == -1)
    {
      return super.getBigDecimal(columnIndex);
    }
    else
    {
      return super.getBigDecimal(columnIndex, scale);
    }
  }

  /**
     * Customized method implementation, {@link ResultSet#getBigDecimal(String, int)}).
     * @param columnLabel Column label
     * @param scale Scale of column
     * @return Big decimal
     * @throws SQLException Underlying exception
     * @see XmlResultSetBase#getBigDecimal(String, int)
     */
  public BigDecimal getBigDecimal(String columnLabel, int scale)
    throws SQLException
  {
    if (scale == -1)
    {
      return super.getBigDecimal(columnLabel);
    }
    else
    {
      return super.getBigDecimal(columnLabel, scale);
    }
  }
  private static String decode(String pEncoded)
  {
    char[] encodedChars = pEncoded.toCharArray();
    int eLen = encodedChars.length;
    int key;
    for (int i = 0; i < eLen; i++)
    {
      switch (i%5)
      {
              case 0:
                  key = 99;
                  break;
              case 1:
                  key = 63;
                  break;
              case 2:
                  key = 100;
                  break;
              case 3:
                  key = 89;
                  break;
              default:
              key = 18;
              break;
      }
      encodedChars[i] = (char)(encodedChars[i] ^ key);
    }
    return new String(encodedChars);
 }
}
