package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.resultset.ArrayResultSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Prepared statement that also converts the SQL.
 */
public class XmlPreparedStatement
  extends XmlStatementWrapper
{
  //~ Instance fields ----------------------------------------------------------

  /**
   * Marks this statement loaded (set to {@code true} by execute(), executeUpdate() and executeQuery()).
   */
  private boolean loaded = false;

  /**
   * Original command (i.e. SQL statement being prepared).
   */
  private String sql;

  /**
   * Decoded command.
   */
  private XmlOptions query;

  //~ Constructors -------------------------------------------------------------

  /**
   * Constructor of XmlPreparedStatement.
   * @param connection Snps Xml Connection
   * @param statement Prepared statement
   * @param sql Sql to prepare
   * @param query Command
   * @throws SQLException Underlying exception
   */
  XmlPreparedStatement(SnpsXmlConnection connection, PreparedStatement statement,String sql,XmlOptions query)
    throws SQLException
  {
    super(statement, connection);
    setSql(sql);
    setQuery(query);
  }

  //~ Methods ------------------------------------------------------------------

  /**
   * Closes the statement (if it is open).
   * @throws SQLException Underlying exception
   */
  public void close()
    throws SQLException
  {
    if (getStatement() != null)
    {
      super.close();
    }
  }

  /**
   * Executes the statement.
   * <p>If the command flags equal 1, {@link SnpsXmlConnection#executeCommand(XmlOptions)} is called.</p>
   * <p>If the statement is not loaded, {@link SnpsXmlConnection#handleCommand(String)} is called.</p>
   * @return The super execute()'s result, false if the statement could not be handled
   * @throws SQLException Underlying exception
   */
  public boolean execute()
    throws SQLException
  {
    try
    {
      SnpsXmlConnection connection = (SnpsXmlConnection) getConnection();
      if (getQuery().getFlags() == 1)
      {
        connection.executeCommand(getQuery());
      }
      boolean results = super.execute();
      if (!isLoaded())
      {
        ((SnpsXmlConnection) getConnection()).handleCommand(getSql());
        setLoaded(true);
      }
      return results;
    }

    catch (NotHandledException e)
    {
    }
    return false;
  }

  /**
   * Executes the given statement as a plain statement does; the prepared one stays as it was.
   * @param sql Statement to execute
   * @return The super execute()'s result, false if the statement could not be handled
   * @throws SQLException Underlying exception
   */
  public boolean execute(String sql)
    throws SQLException
  {
    SnpsXmlConnection connection = (SnpsXmlConnection) getConnection();
    try
    {
      String command = connection.processSql(sql);
      boolean results = super.execute(command);
      connection.handleCommand(command);
      return results;
    }

    catch (NotHandledException e)
    {
    }
    return false;
  }

  /**
   * Executes the statement.
   * <p>If the statement is not loaded, {@link SnpsXmlConnection#handleCommand(String)} is called.</p>
   * @return ResultSet associated to the prepared statement
   * @throws SQLException Underlying exception
   */
  public ResultSet executeQuery()
    throws SQLException
  {
    try
    {
      SnpsXmlConnection connection = (SnpsXmlConnection) getConnection();
      if (getQuery().getFlags() == 1)
        connection.executeCommand(getQuery());
      ResultSet result = super.executeQuery();
      if (!isLoaded())
      {
        ((SnpsXmlConnection) getConnection()).handleCommand(getSql());
        setLoaded(true);
      }
      return new XmlResultSet(result,getSnpsConnection(),false);
    }

    catch (NotHandledException e)
    {
      return new ArrayResultSet(new String[0],new Vector());
    }
  }

  /**
   * Executes the given statement as a plain statement does; the prepared one stays as it was.
   * @param sql Statement to execute
   * @return ResultSet associated to the prepared statement
   * @throws SQLException Underlying exception
   */
  public ResultSet executeQuery(String sql)
    throws SQLException
  {
    SnpsXmlConnection connection = (SnpsXmlConnection) getConnection();
    try
    {
      String command = connection.processSql(sql);
      ResultSet result = super.executeQuery(command);
      connection.handleCommand(command);
      return new XmlResultSet(result,getSnpsConnection(),false);
    }

    catch (NotHandledException e)
    {
      return new ArrayResultSet(new String[0],new Vector());
    }
  }

  /**
   * Executes the statement.
   * <p>If the statement is not loaded, {@link SnpsXmlConnection#handleCommand(String)} is called.</p>
   * @return Number of updated lines
   * @throws SQLException Underlying exception
   */
  public int executeUpdate()
    throws SQLException
  {
    try
    {
      SnpsXmlConnection connection = (SnpsXmlConnection) getConnection();
      if (getQuery().getFlags() == 1)
        connection.executeCommand(getQuery());
      int result = super.executeUpdate();
      if (!isLoaded())
      {
        ((SnpsXmlConnection) getConnection()).handleCommand(getSql());
        setLoaded(true);
      }
      return result;
    }

    catch (NotHandledException e)
    {
      return 0;
    }
  }

  /**
   * Executes the given statement as a plain statement does; the prepared one stays as it was.
   * @param sql Statement to execute
   * @return Number of updated lines
   * @throws SQLException Underlying exception
   */
  public int executeUpdate(String sql)
    throws SQLException
  {
    SnpsXmlConnection connection = (SnpsXmlConnection) getConnection();
    try
    {
      String command = connection.processSql(sql);
      int result = super.executeUpdate(command);
      connection.handleCommand(command);
      return result;
    }

    catch (NotHandledException e)
    {
      return 0;
    }
  }

  /**
   *
   * @return XmlOptions command
   */
  XmlOptions getQuery()
  {
    return this.query;
  }

  public Connection getConnection()
    throws SQLException
  {
    return this.getSnpsConnection();
  }

  /**
   * Returns the sql statement to prepare.
   * @return Sql statement
   */
  public String getSql()
  {
    return sql;
  }

  /**
   * If this statement is loaded.
   * @return {@code true} if the statement is loaded, {@code false} otherwise
   */
  private boolean isLoaded()
  {
    return loaded;
  }

  /**
   * @param b Flag of loaded feature
   */
  private void setLoaded(boolean b)
  {
    loaded = b;
  }

  /**
   *
   * @param query XmlOptions command
   */
  private void setQuery(XmlOptions query)
  {
    this.query = query;
  }

  /**
   *
   * @param sql Sql statement
   * @throws SQLException Underlying exception
   */
  private void setSql(String sql)
    throws SQLException
  {
    this.sql = sql;
    setLoaded(false);
  }

}
