/*
 * Generates values per ComponentTree name from a counter table described by definition. Each
 * fetchNextValue is one transaction: an update keyed by the name, an insert with 0 when nothing
 * matched, then a select reading the value back before commit. Prepared statements are built
 * lazily on first use and kept for reuse. The create method resets the cached statements; close
 * releases them and can drop the table through the Dialect.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.VisibleGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbSequence
  implements SequenceGenerator
{
  protected Connection connection;
  protected Dialect tableManager;
  protected PreparedStatement insertStatement = null, updateStatement = null,
      selectStatement = null;

  /**
   * Chooses whether nextValue returns an Integer or its decimal String.
   */
  private boolean numeric;

  public static final String tableName = "";

  /**
   * Table model handed to the Dialect for create, reset and drop: two cells and one group over a
   * cell looked up by name.
   */
  protected static final ComponentTree definition = new ComponentTree(
      decode(""), new Cell[]
      {
          new Cell(decode(""), 12, 250, 0, false),
          new Cell(decode(""), 2, 10, 0, true) });

  static
  {
    definition.addItem(new VisibleGroup(decode(""), definition,
        new Cell[]
        {definition.getPage(decode(""))}));
  }

  protected static final String updateSql =
      "";

  protected static final String insertSql =
      "";

  protected static final String selectSql =
      "";

  protected static final String createSql =
      "";

  protected static final String deleteSql =
      "";

  protected static final String dropSql =
      "";

  public DbSequence(Connection p_connection, Dialect p_tableManager,
      boolean p_numericSequence)
  {
    connection = p_connection;
    tableManager = p_tableManager;
    numeric = p_numericSequence;
  }

  public void open() throws SQLException
  {}

  public void flush() throws SQLException
  {}

  /**
   * Synchronized because every caller shares the cached prepared statements and the transaction on
   * one connection.
   */
  public synchronized Object nextValue(ComponentTree t) throws SQLException
  {
    if (numeric)
      return new Integer(fetchNextValue(t));
    else
      return String.valueOf(fetchNextValue(t));
  }

  protected int fetchNextValue(ComponentTree t) throws SQLException
  {
    // Autocommit is turned off so the update, optional insert and select commit together. It is
    // switched back on only if it was on before.
    boolean oldAutoCommit = connection.getAutoCommit();
    if (oldAutoCommit)
      connection.setAutoCommit(false);

    int sequenceValue = -1;

    if (updateStatement == null)
    {
      updateStatement = connection.prepareStatement(decode(
      ""));
    }
    updateStatement.setString(1, t.getName());

    int updated = updateStatement.executeUpdate();
    // No row matched the name, so a row starting at 0 is inserted before reading back.
    if (updated == 0)
    {
      if (insertStatement == null)
      {
        insertStatement = connection.prepareStatement(decode(
        ""));
      }
      insertStatement.setInt(1, 0);
      insertStatement.setString(2, t.getName());
      insertStatement.execute();
    }

    if (selectStatement == null)
    {
      selectStatement = connection.prepareStatement(decode(
      ""));
    }
    selectStatement.setString(1, t.getName());

    ResultSet rs = selectStatement.executeQuery();

    rs.next();

    // Reads the first column of the first returned row as the sequence value.
    sequenceValue = rs.getInt(1);

    connection.commit();
    if (oldAutoCommit)
      connection.setAutoCommit(true);

    return sequenceValue;
  }

  /**
   * If table creation fails, a fallback statement is run instead. Only when that also fails is the
   * original creation exception rethrown.
   */
  public void create() throws SQLException, SequenceStateException
  {
    try
    {
      tableManager.createTable(connection, definition, true, false);

    }
    catch (SQLException ex)
    {
      Statement s = connection.createStatement();
      try
      {
        s.execute(decode(""));
      }
      catch (SQLException e)
      {
        throw ex;
      }
      finally
      {
        s.close();
      }
    }

    // Cached statements are cleared so the next fetch prepares them again.
    updateStatement = null;
    selectStatement = null;
    insertStatement = null;
  }

  /**
   * Case-insensitive suffix test: the name is uppercased before matching.
   */
  public boolean acceptsTable(String name)
  {
    return name.toUpperCase().endsWith(decode(""));
  }

  public void reset() throws SQLException
  {
    tableManager.executeStatement(connection, definition);
  }

  public void close(boolean dropTables) throws SQLException
  {
    if (updateStatement != null)
      updateStatement.close();
    if (selectStatement != null)
      selectStatement.close();
    if (insertStatement != null)
      insertStatement.close();
    if (dropTables)
      tableManager.dropTable(connection, definition);
  }

  /**
   * XORs each character with a five-step cycling key; the output length equals the input length.
   */
  private static String decode(String i_text)
  {
    char[] text = i_text.toCharArray();

    int l_length = text.length;
    for (int i = 0; i < l_length; i++)
    {
      text[i] = (char) (text[i] ^ (i % 5 == 0 ? 39
          : i % 5 == 1 ? 11 : i % 5 == 2 ? 86 : i % 5 == 3 ? 121 : 5));
    }

    return new String(text);
  }
}
