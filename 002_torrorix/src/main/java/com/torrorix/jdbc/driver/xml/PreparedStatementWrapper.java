/*
 * Adapts a delegate PreparedStatement and an SnpsXmlConnection into a full PreparedStatement that
 * subclasses can partly override. The constructor stores both through protected setters. Calls
 * reach the delegate only through getStatement(), so whatever setStatement last stored receives
 * all later calls, and a null delegate makes the forwarding calls throw NullPointerException. Most
 * methods put the delegate call inside the rethrow block. The forwarding methods from
 * closeOnCompletion to setSQLXML call the delegate bare. getConnection returns the delegate's own
 * connection, so the XML connection is reachable only through getXmlConnection.
 */
package com.torrorix.jdbc.driver.xml;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.util.Calendar;

/**
 * Forwards each JDBC call to the wrapped PreparedStatement. Every SQLException it raises is
 * replaced by a new SQLException with its message, SQLState and vendor code, and the original as
 * its cause. Other exceptions pass through untouched. Parameter
 * positions are handed on unchanged, so they follow JDBC's 1-based numbering. Subclasses override
 * what needs XML handling and must supply getParameterMetaData.
 */
abstract class PreparedStatementWrapper implements PreparedStatement {
  /**
   * The XML-side connection given to the constructor; in this class only getXmlConnection reads
   * it, and close() neither closes nor clears it.
   */
  private SnpsXmlConnection connection;

  /**
   * Delegate that receives the forwarded calls; it changes only through setStatement, and no
   * method here checks it for null.
   */
  private PreparedStatement statement;

  /**
   * @param stmt
   * @param conn
   */
  protected PreparedStatementWrapper(final PreparedStatement stmt, final SnpsXmlConnection conn) {
    super();
    // Both setters are protected and overridable, so a subclass override runs here before that
    // subclass's own field initializers have run.
    setStatement(stmt);
    setXmlConnection(conn);
  }

  /**
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream, int)
   */
  @Override
  public void setBinaryStream(final int float1, final InputStream i1, final int i2) throws SQLException {
    try {
      // float1 fills the delegate's parameter-index slot and i2 its int length; the stream is
      // handed over as is, with no reading or buffering here.
      getStatement().setBinaryStream(float1, i1, i2);
    }
    catch (final SQLException e) {
      // Every forwarding method below repeats this pattern.
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @throws SQLException 
   * @see java.sql.Statement#cancel()
   */
  @Override
  public void cancel() throws SQLException {
    try {
      // No lock is taken here, so a cancel issued from another thread reaches the delegate while
      // an execute on it may still be running.
      getStatement().cancel();
    }
    catch (final SQLException e) {
      // The new exception is a plain SQLException, so a subclass such as SQLTimeoutException from
      // the delegate is visible only through getCause(), and e's getNextException chain is not
      // copied onto it.
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param byteArray
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setBytes(int, byte[])
   */
  @Override
  public void setBytes(final int float1, final byte[] byteArray) throws SQLException {
    try {
      // The array reference is passed on without being copied here.
      getStatement().setBytes(float1, byteArray);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param bool
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setBoolean(int, boolean)
   */
  @Override
  public void setBoolean(final int float1, final boolean bool) throws SQLException {
    try {
      // Both the index and the value reach the delegate unchanged; any range check on float1
      // happens only in the delegate.
      getStatement().setBoolean(float1, bool);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param x
   * @throws SQLException 
   * @see java.sql.Statement#setFetchDirection(int)
   */
  @Override
  public void setFetchDirection(final int x) throws SQLException {
    try {
      // x is expected to be one of ResultSet's FETCH_ constants; any check of that is left to the
      // delegate.
      getStatement().setFetchDirection(x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return conn
   * @throws SQLException 
   * @see java.sql.Statement#getConnection()
   */
  @Override
  public Connection getConnection() throws SQLException {
    try {
      // Returns the delegate's connection, not the SnpsXmlConnection held in the field above;
      // XmlPreparedStatement overrides this to return the XML connection instead.
      return getStatement().getConnection();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param seconds
   * @throws SQLException 
   * @see java.sql.Statement#setQueryTimeout(int)
   */
  @Override
  public void setQueryTimeout(final int seconds) throws SQLException {
    try {
      // JDBC treats 0 as no time limit and has the driver reject a negative value, which then
      // comes back rewrapped.
      getStatement().setQueryTimeout(seconds);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @throws SQLException 
   * @see java.sql.PreparedStatement#addBatch()
   */
  @Override
  public void addBatch() throws SQLException {
    try {
      // Adds the delegate's current parameter set to its batch, so the parameters must be set
      // first; executeBatch later runs the collected sets.
      getStatement().addBatch();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  public void setURL(final int parameterIndex, final URL x) throws SQLException {
  }

  /**
   * @param float1
   * @param short1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setShort(int, short)
   */
  @Override
  public void setShort(final int float1, final short short1) throws SQLException {
    try {
      getStatement().setShort(float1, short1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param reader
   * @param int1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader, int)
   */
  @Override
  public void setCharacterStream(final int float1, final Reader reader, final int int1) throws SQLException {
    try {
      // int1 counts characters, not bytes, and the Reader is passed on unread.
      getStatement().setCharacterStream(float1, reader, int1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#getFetchSize()
   */
  @Override
  public int getFetchSize() throws SQLException {
    try {
      // Returns the delegate's fetch-size hint; under JDBC, 0 means the driver chooses.
      return getStatement().getFetchSize();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return bool
   * @throws SQLException 
   * @see java.sql.PreparedStatement#execute()
   */
  @Override
  public boolean execute() throws SQLException {
    try {
      // Under JDBC this is true when the first result is a ResultSet and false for an update count
      // or no result; XmlPreparedStatement overrides this to run its command and schema steps
      // around the call.
      return getStatement().execute();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  public boolean execute(final String sql, final int autoGeneratedKeys) throws SQLException {
    return false;
  }

  public boolean execute(final String sql, final int[] columnIndexes) throws SQLException {
    return false;
  }

  public boolean execute(final String sql, final String[] columnNames) throws SQLException {
    return false;
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#getMaxRows()
   */
  @Override
  public int getMaxRows() throws SQLException {
    try {
      // Under JDBC, 0 means no row limit.
      return getStatement().getMaxRows();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param sql
   * @return bool
   * @throws SQLException 
   * @see java.sql.Statement#execute(java.lang.String)
   */
  @Override
  public boolean execute(final String sql) throws SQLException {
    try {
      // Hands the raw SQL string to the delegate instead of the prepared text; JDBC lets a
      // prepared statement reject this form, and such an SQLException comes back rewrapped.
      return getStatement().execute(sql);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param enable
   * @throws SQLException 
   * @see java.sql.Statement#setEscapeProcessing(boolean)
   */
  @Override
  public void setEscapeProcessing(final boolean enable) throws SQLException {
    try {
      // Switches escape processing on the delegate only; the wrapper does no escape translation
      // itself.
      getStatement().setEscapeProcessing(enable);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param max
   * @throws SQLException 
   * @see java.sql.Statement#setMaxFieldSize(int)
   */
  @Override
  public void setMaxFieldSize(final int max) throws SQLException {
    try {
      // The limit is in bytes for character and binary column values, and 0 means no limit under
      // JDBC.
      getStatement().setMaxFieldSize(max);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param sql
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#executeUpdate(java.lang.String)
   */
  @Override
  public int executeUpdate(final String sql) throws SQLException {
    try {
      // Takes the same path as execute(String) but returns the delegate's update count.
      return getStatement().executeUpdate(sql);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param date1
   * @param calendar
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setDate(int, java.sql.Date, java.util.Calendar)
   */
  @Override
  public void setDate(final int float1, final Date date1, final Calendar calendar) throws SQLException {
    try {
      // The Calendar is passed on so the delegate can interpret the date in that calendar's time
      // zone.
      getStatement().setDate(float1, date1, calendar);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param date1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setDate(int, java.sql.Date)
   */
  @Override
  public void setDate(final int float1, final Date date1) throws SQLException {
    try {
      // With no Calendar, the delegate uses the default time zone, as JDBC specifies.
      getStatement().setDate(float1, date1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param max
   * @throws SQLException 
   * @see java.sql.Statement#setMaxRows(int)
   */
  @Override
  public void setMaxRows(final int max) throws SQLException {
    try {
      // Under JDBC, 0 means no limit, and rows past the limit are dropped without an error.
      getStatement().setMaxRows(max);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param BD1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setBigDecimal(int, java.math.BigDecimal)
   */
  @Override
  public void setBigDecimal(final int float1, final BigDecimal BD1) throws SQLException {
    try {
      // The BigDecimal keeps its own scale when it is handed on; nothing here rounds it.
      getStatement().setBigDecimal(float1, BD1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#getResultSetType()
   */
  @Override
  public int getResultSetType() throws SQLException {
    try {
      // Reports the type the delegate was prepared with, one of ResultSet's TYPE_ constants.
      return getStatement().getResultSetType();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param string
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setString(int, java.lang.String)
   */
  @Override
  public void setString(final int float1, final String string) throws SQLException {
    try {
      // The string reaches the delegate unchanged; this class does no XML escaping or trimming.
      getStatement().setString(float1, string);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param long1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setLong(int, long)
   */
  @Override
  public void setLong(final int float1, final long long1) throws SQLException {
    try {
      getStatement().setLong(float1, long1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return rset
   * @throws SQLException 
   * @see java.sql.Statement#getResultSet()
   */
  @Override
  public ResultSet getResultSet() throws SQLException {
    try {
      // Returns the delegate's raw ResultSet; unlike the subclass's executeQuery, nothing here
      // wraps it in a KeyFilteredResultSet.
      return getStatement().getResultSet();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param x
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setRef(int, java.sql.Ref)
   */
  @Override
  public void setRef(final int float1, final Ref x) throws SQLException {
    try {
      getStatement().setRef(float1, x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param x
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setClob(int, java.sql.Clob)
   */
  @Override
  public void setClob(final int float1, final Clob x) throws SQLException {
    try {
      getStatement().setClob(float1, x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param float2
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setFloat(int, float)
   */
  @Override
  public void setFloat(final int float1, final float float2) throws SQLException {
    try {
      getStatement().setFloat(float1, float2);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @throws SQLException 
   * @see java.sql.Statement#close()
   */
  @Override
  public void close() throws SQLException {
    try {
      // Closes only the delegate, while the XML connection stays open and both fields keep their
      // references; a null delegate throws NullPointerException here, which is why
      // XmlPreparedStatement checks for null first.
      getStatement().close();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param sql
   * @return rset
   * @throws SQLException 
   * @see java.sql.Statement#executeQuery(java.lang.String)
   */
  @Override
  public ResultSet executeQuery(final String sql) throws SQLException {
    try {
      return getStatement().executeQuery(sql);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  public ResultSet getGeneratedKeys() throws SQLException {
    return null;
  }

  /**
   * @return rset
   * @throws SQLException 
   * @see java.sql.PreparedStatement#executeQuery()
   */
  @Override
  public ResultSet executeQuery() throws SQLException {
    try {
      // Returns the delegate's ResultSet as is; XmlPreparedStatement overrides this and wraps the
      // result in a KeyFilteredResultSet.
      return getStatement().executeQuery();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @throws SQLException 
   * @see java.sql.Statement#clearBatch()
   */
  @Override
  public void clearBatch() throws SQLException {
    try {
      // Empties the delegate's batch, so entries from both addBatch forms are discarded.
      getStatement().clearBatch();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param int1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setInt(int, int)
   */
  @Override
  public void setInt(final int float1, final int int1) throws SQLException {
    try {
      getStatement().setInt(float1, int1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param time
   * @param calendar
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setTime(int, java.sql.Time, java.util.Calendar)
   */
  @Override
  public void setTime(final int float1, final java.sql.Time time, final Calendar calendar) throws SQLException {
    try {
      // The delegate uses the Calendar's time zone to interpret the time, as with the Calendar
      // form of setDate.
      getStatement().setTime(float1, time, calendar);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param time
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setTime(int, java.sql.Time)
   */
  @Override
  public void setTime(final int float1, final java.sql.Time time) throws SQLException {
    try {
      getStatement().setTime(float1, time);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param x
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setBlob(int, java.sql.Blob)
   */
  @Override
  public void setBlob(final int float1, final Blob x) throws SQLException {
    try {
      getStatement().setBlob(float1, x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return meta
   * @throws SQLException 
   * @see java.sql.PreparedStatement#getMetaData()
   */
  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    try {
      // Returns the delegate's metadata object directly, not wrapped in a
      // ResultSetMetaDataWrapper, so SQLExceptions from its methods reach callers without being
      // rewrapped.
      return getStatement().getMetaData();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param int1
   * @param string
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setNull(int, int, java.lang.String)
   */
  @Override
  public void setNull(final int float1, final int int1, final String string) throws SQLException {
    try {
      // int1 is a java.sql.Types code, and string is the SQL type name that JDBC uses for
      // user-defined and REF types.
      getStatement().setNull(float1, int1, string);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param int1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setNull(int, int)
   */
  @Override
  public void setNull(final int float1, final int int1) throws SQLException {
    try {
      // int1 must be a java.sql.Types code such as Types.VARCHAR; the delegate decides whether to
      // accept it.
      getStatement().setNull(float1, int1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param x
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setArray(int, java.sql.Array)
   */
  @Override
  public void setArray(final int float1, final Array x) throws SQLException {
    try {
      getStatement().setArray(float1, x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return bool
   * @throws SQLException 
   * @see java.sql.Statement#getMoreResults()
   */
  @Override
  public boolean getMoreResults() throws SQLException {
    try {
      // Moves the delegate to its next result; the no-argument JDBC form also closes the current
      // ResultSet.
      return getStatement().getMoreResults();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  public boolean getMoreResults(final int current) throws SQLException {
    return false;
  }

  /**
   * @param rows
   * @throws SQLException 
   * @see java.sql.Statement#setFetchSize(int)
   */
  @Override
  public void setFetchSize(final int rows) throws SQLException {
    try {
      // This is only a hint to the delegate; 0 lets the driver choose.
      getStatement().setFetchSize(rows);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#getResultSetConcurrency()
   */
  @Override
  public int getResultSetConcurrency() throws SQLException {
    try {
      // Returns one of ResultSet's CONCUR_ constants, taken from the delegate.
      return getStatement().getResultSetConcurrency();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param i1
   * @param int1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream, int)
   */
  @Override
  public void setAsciiStream(final int float1, final InputStream i1, final int int1) throws SQLException {
    try {
      // int1 is the length of the ASCII data in bytes.
      getStatement().setAsciiStream(float1, i1, int1);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#getFetchDirection()
   */
  @Override
  public int getFetchDirection() throws SQLException {
    try {
      return getStatement().getFetchDirection();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#getMaxFieldSize()
   */
  @Override
  public int getMaxFieldSize() throws SQLException {
    try {
      return getStatement().getMaxFieldSize();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param stream
   * @param length
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setUnicodeStream(int, java.io.InputStream, int)
   */
  @Override
  public void setUnicodeStream(final int float1, final InputStream stream, final int length) throws SQLException {
    try {
      // JDBC deprecates this method, so a delegate may refuse it, and that refusal arrives here as
      // a plain rewrapped SQLException.
      getStatement().setUnicodeStream(float1, stream, length);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i
   * @throws SQLException 
   * @see java.sql.Statement#executeBatch()
   */
  @Override
  public int[] executeBatch() throws SQLException {
    try {
      // Returns one update count per batched command, in the order they were added; a
      // BatchUpdateException from the delegate becomes a plain SQLException, so its per-command
      // counts are reachable only through getCause().
      return getStatement().executeBatch();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.PreparedStatement#executeUpdate()
   */
  @Override
  public int executeUpdate() throws SQLException {
    try {
      // Returns the delegate's row count, which JDBC sets to 0 for statements that return nothing;
      // XmlPreparedStatement overrides this.
      return getStatement().executeUpdate();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  public int executeUpdate(final String sql, final int autoGeneratedKeys) throws SQLException {
    return 0;
  }

  public int executeUpdate(final String sql, final int[] columnIndexes) throws SQLException {
    return 0;
  }

  public int executeUpdate(final String sql, final String[] columnNames) throws SQLException {
    return 0;
  }

  /**
   * @throws SQLException 
   * @see java.sql.PreparedStatement#clearParameters()
   */
  @Override
  public void clearParameters() throws SQLException {
    try {
      // Clears the parameters on the delegate, the only place they are stored, since this class
      // keeps no copy.
      getStatement().clearParameters();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param name
   * @throws SQLException 
   * @see java.sql.Statement#setCursorName(java.lang.String)
   */
  @Override
  public void setCursorName(final String name) throws SQLException {
    try {
      getStatement().setCursorName(name);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return int
   * @throws SQLException 
   * @see java.sql.Statement#getUpdateCount()
   */
  @Override
  public int getUpdateCount() throws SQLException {
    try {
      // JDBC returns -1 when the current result is a ResultSet or there are no more results.
      return getStatement().getUpdateCount();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  public int getResultSetHoldability() throws SQLException {
    return 0;
  }

  /**
   * @param parameterIndex
   * @param x
   * @param targetSqlType
   * @param scale
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, int, int)
   */
  @Override
  public void setObject(final int parameterIndex, final Object x, final int targetSqlType, final int scale) throws SQLException {
    try {
      // scale applies to DECIMAL and NUMERIC targets; JDBC ignores it for other types.
      getStatement().setObject(parameterIndex, x, targetSqlType, scale);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param parameterIndex
   * @param x
   * @param targetSqlType
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setObject(int, java.lang.Object, int)
   */
  @Override
  public void setObject(final int parameterIndex, final Object x, final int targetSqlType) throws SQLException {
    try {
      // targetSqlType is a java.sql.Types code that the delegate converts x to.
      getStatement().setObject(parameterIndex, x, targetSqlType);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param parameterIndex
   * @param x
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setObject(int, java.lang.Object)
   */
  @Override
  public void setObject(final int parameterIndex, final Object x) throws SQLException {
    try {
      // With no target type, the delegate maps x by its Java class.
      getStatement().setObject(parameterIndex, x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param parameterIndex
   * @param x
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setByte(int, byte)
   */
  @Override
  public void setByte(final int parameterIndex, final byte x) throws SQLException {
    try {
      // The this. prefix changes nothing, because it resolves to the same getStatement() as the
      // other methods.
      this.getStatement().setByte(parameterIndex, x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param sql
   * @throws SQLException 
   * @see java.sql.Statement#addBatch(java.lang.String)
   */
  @Override
  public void addBatch(final String sql) throws SQLException {
    try {
      // Queues literal SQL on the delegate's batch alongside the parameter sets added by
      // addBatch().
      getStatement().addBatch(sql);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param parameterIndex
   * @param x
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setDouble(int, double)
   */
  @Override
  public void setDouble(final int parameterIndex, final double x) throws SQLException {
    try {
      getStatement().setDouble(parameterIndex, x);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @throws SQLException 
   * @see java.sql.Statement#clearWarnings()
   */
  @Override
  public void clearWarnings() throws SQLException {
    try {
      // Clears the delegate's warning chain; the wrapper keeps no warnings of its own.
      getStatement().clearWarnings();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return i1
   * @throws SQLException 
   * @see java.sql.Statement#getQueryTimeout()
   */
  @Override
  public int getQueryTimeout() throws SQLException {
    try {
      // Returns the delegate's timeout in seconds, where 0 means no limit.
      return getStatement().getQueryTimeout();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return warnings
   * @throws SQLException 
   * @see java.sql.Statement#getWarnings()
   */
  @Override
  public SQLWarning getWarnings() throws SQLException {
    try {
      // The warnings all come from the delegate; they are returned, not thrown, so the rethrow
      // block never touches them.
      return getStatement().getWarnings();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param time
   * @param calendar
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setTimestamp(int, java.sql.Timestamp, java.util.Calendar)
   */
  @Override
  public void setTimestamp(final int float1, final java.sql.Timestamp time, final Calendar calendar) throws SQLException {
    try {
      // The Calendar supplies the zone the delegate uses for the timestamp.
      getStatement().setTimestamp(float1, time, calendar);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param float1
   * @param time
   * @throws SQLException 
   * @see java.sql.PreparedStatement#setTimestamp(int, java.sql.Timestamp)
   */
  @Override
  public void setTimestamp(final int float1, final java.sql.Timestamp time) throws SQLException {
    try {
      getStatement().setTimestamp(float1, time);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return conn
   */
  SnpsXmlConnection getXmlConnection() {
    // Package-private, so code in this package such as XmlPreparedStatement can reach the XML
    // connection that this class's getConnection() does not return.
    return this.connection;
  }

  /**
   * @param conn the connection to set
   */
  protected void setXmlConnection(final SnpsXmlConnection conn) {
    // The constructor calls this; a later call changes the connection for every subclass method
    // that reads it.
    this.connection = conn;
  }

  /**
   * @return stmt
   */
  PreparedStatement getStatement() {
    // The forwarding methods fetch the delegate through this call, so an override in a
    // same-package subclass redirects all of them at once.
    return this.statement;
  }

  /**
   * @param stmt the stmt to set
   */
  protected void setStatement(final PreparedStatement stmt) {
    // Does no null check, so storing null here makes every later forwarding call throw
    // NullPointerException.
    this.statement = stmt;
  }

  /**
   * Left abstract and not forwarded, so each concrete subclass must supply its own parameter
   * metadata.
   */
  public abstract ParameterMetaData getParameterMetaData() throws SQLException;

  /**
   * From here through setSQLXML the delegate is called bare, so its SQLException, including a
   * subclass such as SQLFeatureNotSupportedException, reaches the caller unchanged.
   */
  @Override
  public void closeOnCompletion() throws SQLException {
    getStatement().closeOnCompletion();
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    return getStatement().isCloseOnCompletion();
  }

  /**
   * Reports the delegate's state, which a call to close() above changes.
   */
  @Override
  public boolean isClosed() throws SQLException {
    return getStatement().isClosed();
  }

  @Override
  public boolean isPoolable() throws SQLException {
    return getStatement().isPoolable();
  }

  /**
   * Under JDBC, stream setters without a length read until the end of the stream.
   */
  @Override
  public void setAsciiStream(final int parameterIndex, final InputStream x) throws SQLException {
    getStatement().setAsciiStream(parameterIndex, x);
  }

  /**
   * Here the length is a long, unlike the int overload that is wrapped earlier.
   */
  @Override
  public void setAsciiStream(final int parameterIndex, final InputStream x, final long length) throws SQLException {
    getStatement().setAsciiStream(parameterIndex, x, length);
  }

  @Override
  public void setBinaryStream(final int parameterIndex, final InputStream x) throws SQLException {
    getStatement().setBinaryStream(parameterIndex, x);
  }

  @Override
  public void setBinaryStream(final int parameterIndex, final InputStream x, final long length) throws SQLException {
    getStatement().setBinaryStream(parameterIndex, x, length);
  }

  /**
   * The stream is passed as blob content, and the delegate decides how to read it.
   */
  @Override
  public void setBlob(final int parameterIndex, final InputStream x) throws SQLException {
    getStatement().setBlob(parameterIndex, x);
  }

  @Override
  public void setBlob(final int parameterIndex, final InputStream x, final long length) throws SQLException {
    getStatement().setBlob(parameterIndex, x, length);
  }

  @Override
  public void setCharacterStream(final int parameterIndex, final Reader reader) throws SQLException {
    getStatement().setCharacterStream(parameterIndex, reader);
  }

  @Override
  public void setCharacterStream(final int parameterIndex, final Reader reader, final long length) throws SQLException {
    getStatement().setCharacterStream(parameterIndex, reader, length);
  }

  @Override
  public void setClob(final int parameterIndex, final Reader reader) throws SQLException {
    getStatement().setClob(parameterIndex, reader);
  }

  @Override
  public void setClob(final int parameterIndex, final Reader reader, final long length) throws SQLException {
    getStatement().setClob(parameterIndex, reader, length);
  }

  /**
   * The Reader's content is sent as national character data.
   */
  @Override
  public void setNCharacterStream(final int parameterIndex, final Reader reader) throws SQLException {
    getStatement().setNCharacterStream(parameterIndex, reader);
  }

  @Override
  public void setNCharacterStream(final int parameterIndex, final Reader reader, final long length) throws SQLException {
    getStatement().setNCharacterStream(parameterIndex, reader, length);
  }

  @Override
  public void setNClob(final int parameterIndex, final NClob x) throws SQLException {
    getStatement().setNClob(parameterIndex, x);
  }

  @Override
  public void setNClob(final int parameterIndex, final Reader reader) throws SQLException {
    getStatement().setNClob(parameterIndex, reader);
  }

  @Override
  public void setNClob(final int parameterIndex, final Reader reader, final long length) throws SQLException {
    getStatement().setNClob(parameterIndex, reader, length);
  }

  /**
   * The value is sent as national character data, unlike setString.
   */
  @Override
  public void setNString(final int parameterIndex, final String value) throws SQLException {
    getStatement().setNString(parameterIndex, value);
  }

  /**
   * Poolable is only a hint to the delegate's statement pool.
   */
  @Override
  public void setPoolable(final boolean poolable) throws SQLException {
    getStatement().setPoolable(poolable);
  }

  @Override
  public void setRowId(final int parameterIndex, final RowId x) throws SQLException {
    getStatement().setRowId(parameterIndex, x);
  }

  @Override
  public void setSQLXML(final int parameterIndex, final SQLXML xmlObject) throws SQLException {
    // The SQLXML object goes to the delegate untouched; this class does no XML work on it.
    getStatement().setSQLXML(parameterIndex, xmlObject);
  }

  @Override
  public boolean isWrapperFor(final Class<?> iface) throws SQLException {
    // Checks the wrapper first, then the delegate object itself, without asking the delegate's own
    // isWrapperFor, so objects the delegate wraps are not found; a null iface throws
    // NullPointerException.
    return iface.isInstance(this) || iface.isInstance(getStatement());
  }

  @Override
  public <T> T unwrap(final Class<T> iface) throws SQLException {
    // Reached when neither object matches, for example when asking for ResultSet.class.
    if (!isWrapperFor(iface))
      throw new SQLException("Not a wrapper for " + iface.getName());
    // When both objects match, the wrapper wins: unwrap(PreparedStatement.class) returns this, and
    // only a type the wrapper lacks, such as the delegate's concrete driver class, yields the
    // delegate.
    return iface.cast(iface.isInstance(this) ? this : getStatement());
  }
}

// End of PreparedStatementWrapper class
