package com.torrorix.jdbc.driver.xml;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Forwards every ResultSetMetaData call to the delegate. An SQLException from the delegate is
 * replaced by a new one with its message, SQLState and vendor code, and the original as its cause.
 * Column numbers pass through unchanged and keep JDBC's 1-based numbering. A null delegate makes
 * every call throw NullPointerException.
 */
abstract class ResultSetMetaDataWrapper implements java.sql.ResultSetMetaData {
  private java.sql.ResultSetMetaData delegate;

  /**
   * @param meta
   */
  protected ResultSetMetaDataWrapper(final ResultSetMetaData meta) {
    super();
    // The delegate is stored through setDelegate, so a subclass can swap it later.
    setDelegate(meta);
  }

  /**
   * @param column
   * @return classname
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getColumnClassName(int)
   */
  @Override
  public String getColumnClassName(final int column) throws SQLException {
    try {
      return getDelegate().getColumnClassName(column);
    }
    catch (final SQLException e) {
      // Every method below repeats this pattern.
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return type
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
   */
  @Override
  public String getColumnTypeName(final int column) throws SQLException {
    try {
      return getDelegate().getColumnTypeName(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return value
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
   */
  @Override
  public int getColumnDisplaySize(final int column) throws SQLException {
    try {
      return getDelegate().getColumnDisplaySize(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return bool
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
   */
  @Override
  public boolean isAutoIncrement(final int column) throws SQLException {
    try {
      return getDelegate().isAutoIncrement(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return bool
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
   */
  @Override
  public boolean isDefinitelyWritable(final int column) throws SQLException {
    try {
      return getDelegate().isDefinitelyWritable(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return int
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getPrecision(int)
   */
  @Override
  public int getPrecision(final int column) throws SQLException {
    try {
      return getDelegate().getPrecision(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return boolean 
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isReadOnly(int)
   */
  @Override
  public boolean isReadOnly(final int column) throws SQLException {
    try {
      return getDelegate().isReadOnly(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return name
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getColumnName(int)
   */
  @Override
  public String getColumnName(final int column) throws SQLException {
    try {
      return getDelegate().getColumnName(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return int
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getColumnCount()
   */
  @Override
  public int getColumnCount() throws SQLException {
    try {
      // Valid column numbers for the other methods run from 1 to this count.
      return getDelegate().getColumnCount();
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return bool
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isSearchable(int)
   */
  @Override
  public boolean isSearchable(final int column) throws SQLException {
    try {
      return getDelegate().isSearchable(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return string
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getTableName(int)
   */
  @Override
  public String getTableName(final int column) throws SQLException {
    try {
      return getDelegate().getTableName(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return int
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getColumnType(int)
   */
  @Override
  public int getColumnType(final int column) throws SQLException {
    try {
      return getDelegate().getColumnType(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return int
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getScale(int)
   */
  @Override
  public int getScale(final int column) throws SQLException {
    try {
      return getDelegate().getScale(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return bool
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isSigned(int)
   */
  @Override
  public boolean isSigned(final int column) throws SQLException {
    try {
      return getDelegate().isSigned(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return boolean 
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isCurrency(int)
   */
  @Override
  public boolean isCurrency(final int column) throws SQLException {
    try {
      return getDelegate().isCurrency(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return int
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isNullable(int)
   */
  @Override
  public int isNullable(final int column) throws SQLException {
    try {
      // Returns one of ResultSetMetaData's int codes (columnNoNulls, columnNullable,
      // columnNullableUnknown), not a boolean.
      return getDelegate().isNullable(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return label
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getColumnLabel(int)
   */
  @Override
  public String getColumnLabel(final int column) throws SQLException {
    try {
      // Can differ from getColumnName when the query gives the column an alias. The delegate
      // decides both values.
      return getDelegate().getColumnLabel(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return bool
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isWritable(int)
   */
  @Override
  public boolean isWritable(final int column) throws SQLException {
    try {
      return getDelegate().isWritable(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return schema name
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getSchemaName(int)
   */
  @Override
  public String getSchemaName(final int column) throws SQLException {
    try {
      return getDelegate().getSchemaName(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return name
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#getCatalogName(int)
   */
  @Override
  public String getCatalogName(final int column) throws SQLException {
    try {
      return getDelegate().getCatalogName(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @param column
   * @return bool
   * @throws SQLException
   * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
   */
  @Override
  public boolean isCaseSensitive(final int column) throws SQLException {
    try {
      return getDelegate().isCaseSensitive(column);
    }
    catch (final SQLException e) {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return delegate
   */
  ResultSetMetaData getDelegate() {
    // Subclasses reach the wrapped metadata only through this getter.
    return this.delegate;
  }

  /**
   * @param p_delegate the delegate to set
   */
  protected void setDelegate(final ResultSetMetaData p_delegate) {
    // Replacing the delegate redirects every later call.
    this.delegate = p_delegate;
  }

  @Override
  public boolean isWrapperFor(final Class<?> iface) throws SQLException {
    return iface.isInstance(this) || iface.isInstance(getDelegate());
  }

  @Override
  public <T> T unwrap(final Class<T> iface) throws SQLException {
    if (!isWrapperFor(iface))
      throw new SQLException("Not a wrapper for " + iface.getName());
    return iface.cast(iface.isInstance(this) ? this : getDelegate());
  }
}

// End of ResultSetMetaDataWrapper class
