/*
 * Implements JDBC DatabaseMetaData by handing almost every query to a wrapped DatabaseMetaData,
 * which it keeps next to an SnpsXmlConnection. Because the class is abstract, it is only created
 * through a subclass. The constructor stores both objects through protected setters, and the
 * forwarding methods read the metaData field on every call. That field must therefore be set
 * before any of them runs. Most forwarding methods catch the wrapped driver's SQLException and
 * throw a new one built from it. The methods near the end either forward with no catch or return
 * fixed values such as false, 0 or null without asking the wrapped object, and isWrapperFor and
 * unwrap expose both this object and the delegate.
 */
package com.torrorix.jdbc.driver.xml;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Base metadata that forwards calls to a wrapped {@link DatabaseMetaData},
 * rethrowing any {@link SQLException} as a new one carrying only its message.
 */
abstract class XmlMetaDataWrapper 
  implements DatabaseMetaData
{
  /**
   * The delegate for every forwarding method. It is read fresh on each call, so a setMetaData call
   * affects all later queries. If it is null, each forwarding method throws NullPointerException,
   * which the SQLException catch blocks do not intercept.
   */
  private DatabaseMetaData metaData;

  /**
   * The XML connection that owns this metadata. It is kept apart from the delegate's own
   * connection and is reachable only through getXmlConnection, never through getConnection.
   */
  private SnpsXmlConnection connection;

  /**
   * @param metaData
   *          the metadata calls are forwarded to
   * @param connection
   *          the owning XML connection
   */
  protected XmlMetaDataWrapper(final DatabaseMetaData metaData, final SnpsXmlConnection connection)
  {
    super();
    // Both values are assigned through the protected setters rather than directly. A subclass that
    // overrides either setter therefore has that override run here, before the subclass's own
    // field initialisers and constructor body.
    setMetaData(metaData);
    setConnection(connection);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsSchemasInDataManipulation()
   */
  public boolean supportsSchemasInDataManipulation()
    throws SQLException
  {
    // The try block covers only the delegated call. SQLException subtypes such as
    // SQLTimeoutException are caught too and come out as a plain SQLException, so callers that
    // catch a subtype miss them but can still reach the original through getCause().
    try
    {
      // True only when the wrapped driver accepts a schema qualifier in DML, for example a
      // schema-qualified table name in an INSERT.
      return metaData.supportsSchemasInDataManipulation();
    }
    catch (final SQLException e)
    {
      // The new exception keeps the wrapped driver's message, SQLState, vendor code and cause.
      // Every forwarding method below rethrows the same way.
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getCatalogTerm()
   */
  public String getCatalogTerm()
    throws SQLException
  {
    try
    {
      // The wrapped driver's own word for a catalog is passed through verbatim; no XML-specific
      // term replaces it.
      return metaData.getCatalogTerm();
    }
    catch (final SQLException e)
    {
      // If the original message is null, the new exception's message is null as well, while its
      // SQLState and vendor code are still copied from the original.
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#ownUpdatesAreVisible(int)
   */
  public boolean ownUpdatesAreVisible(final int type)
    throws SQLException
  {
    try
    {
      // type is a ResultSet type constant such as ResultSet.TYPE_SCROLL_INSENSITIVE. It is passed
      // on without a range check, so the wrapped driver decides how to answer an unknown value.
      return metaData.ownUpdatesAreVisible(type);
    }
    catch (final SQLException e)
    {
      // The new exception's stack trace starts in this wrapper. The driver's own trace remains on
      // the cause.
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsIntegrityEnhancementFacility()
   */
  public boolean supportsIntegrityEnhancementFacility()
    throws SQLException
  {
    try
    {
      // Returns the wrapped driver's answer on the SQL Integrity Enhancement Facility without
      // change.
      return metaData.supportsIntegrityEnhancementFacility();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsMixedCaseIdentifiers()
   */
  public boolean supportsMixedCaseIdentifiers()
    throws SQLException
  {
    try
    {
      // Says whether unquoted mixed-case names are treated as case sensitive. The
      // storesXxxCaseIdentifiers methods say how such names are stored, which is a separate
      // question.
      return metaData.supportsMixedCaseIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxColumnsInOrderBy()
   */
  public int getMaxColumnsInOrderBy()
    throws SQLException
  {
    try
    {
      // As with every getMax method here, a 0 from the wrapped driver means no limit or an unknown
      // limit and is returned as is, so callers must not read 0 as a cap of zero columns.
      return metaData.getMaxColumnsInOrderBy();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getProcedureTerm()
   */
  public String getProcedureTerm()
    throws SQLException
  {
    try
    {
      // The wrapped driver's word for a procedure, returned unchanged.
      return metaData.getProcedureTerm();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxUserNameLength()
   */
  public int getMaxUserNameLength()
    throws SQLException
  {
    try
    {
      // The limit is in characters, and 0 again means unlimited or unknown.
      return metaData.getMaxUserNameLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsPositionedUpdate()
   */
  public boolean supportsPositionedUpdate()
    throws SQLException
  {
    try
    {
      // Concerns UPDATE statements of the form WHERE CURRENT OF a cursor name.
      return metaData.supportsPositionedUpdate();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsColumnAliasing()
   */
  public boolean supportsColumnAliasing()
    throws SQLException
  {
    try
    {
      // Concerns naming select-list expressions with AS, for example SELECT qty AS amount.
      return metaData.supportsColumnAliasing();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxCatalogNameLength()
   */
  public int getMaxCatalogNameLength()
    throws SQLException
  {
    try
    {
      // The catalog name limit in characters; 0 means no known limit.
      return metaData.getMaxCatalogNameLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsANSI92EntryLevelSQL()
   */
  public boolean supportsANSI92EntryLevelSQL()
    throws SQLException
  {
    try
    {
      // Returns whatever the wrapped driver reports; no minimum level is enforced here.
      return metaData.supportsANSI92EntryLevelSQL();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getURL()
   */
  public String getURL()
    throws SQLException
  {
    try
    {
      // The URL comes from the wrapped driver and may be null when it cannot produce one. It is
      // not rebuilt from the XML connection.
      return metaData.getURL();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsSchemasInPrivilegeDefinitions()
   */
  public boolean supportsSchemasInPrivilegeDefinitions()
    throws SQLException
  {
    try
    {
      // Says whether a schema qualifier may appear in GRANT and REVOKE statements.
      return metaData.supportsSchemasInPrivilegeDefinitions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsAlterTableWithAddColumn()
   */
  public boolean supportsAlterTableWithAddColumn()
    throws SQLException
  {
    try
    {
      // Says whether ALTER TABLE can add a column.
      return metaData.supportsAlterTableWithAddColumn();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getIndexInfo(java.lang.String,
   *      java.lang.String, java.lang.String, boolean, boolean)
   */
  public ResultSet getIndexInfo(final String catalog, final String schema, final String table
    , final boolean unique, final boolean approximate)
    throws SQLException
  {
    try
    {
      // unique set to true limits the rows to unique indexes. approximate set to true lets the
      // driver use cached or estimated statistics. The ResultSet belongs to the wrapped driver,
      // and the caller closes it.
      return metaData.getIndexInfo(catalog, schema, table, unique, approximate);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#storesUpperCaseIdentifiers()
   */
  public boolean storesUpperCaseIdentifiers()
    throws SQLException
  {
    try
    {
      // True when unquoted names are stored in upper case, for example orders being kept as
      // ORDERS.
      return metaData.storesUpperCaseIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getCrossReference(java.lang.String,
   *      java.lang.String, java.lang.String, java.lang.String,
   *      java.lang.String, java.lang.String)
   */
  public ResultSet getCrossReference(final String parentCatalog, final String parentSchema
    , final String parentTable, final String foreignCatalog, final String foreignSchema
    , final String foreignTable)
    throws SQLException
  {
    try
    {
      // The parent triple names the table holding the referenced key, and the foreign triple names
      // the table that references it. For example, parent ORDERS with foreign ORDER_LINES lists
      // the ORDER_LINES columns that point at ORDERS. All six arguments are passed in the same
      // order.
      return metaData
          .getCrossReference(
                             parentCatalog, parentSchema, parentTable, foreignCatalog, foreignSchema, foreignTable);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getCatalogs()
   */
  public ResultSet getCatalogs()
    throws SQLException
  {
    try
    {
      // A result set of catalog names from the wrapped driver, left to the caller to close.
      return metaData.getCatalogs();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsANSI92FullSQL()
   */
  public boolean supportsANSI92FullSQL()
    throws SQLException
  {
    try
    {
      // Returns the wrapped driver's claim about full ANSI-92 support.
      return metaData.supportsANSI92FullSQL();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsResultSetType(int)
   */
  public boolean supportsResultSetType(final int type)
    throws SQLException
  {
    try
    {
      // type is ResultSet.TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE or TYPE_SCROLL_SENSITIVE; the
      // wrapped driver alone decides the answer.
      return metaData.supportsResultSetType(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsMultipleResultSets()
   */
  public boolean supportsMultipleResultSets()
    throws SQLException
  {
    try
    {
      // Concerns one execute call producing more than one result.
      return metaData.supportsMultipleResultSets();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsMixedCaseQuotedIdentifiers()
   */
  public boolean supportsMixedCaseQuotedIdentifiers()
    throws SQLException
  {
    try
    {
      // Says whether quoted mixed-case names are treated as case sensitive.
      return metaData.supportsMixedCaseQuotedIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxColumnsInTable()
   */
  public int getMaxColumnsInTable()
    throws SQLException
  {
    try
    {
      // The column limit per table; 0 means none or unknown.
      return metaData.getMaxColumnsInTable();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getExportedKeys(java.lang.String,
   *      java.lang.String, java.lang.String)
   */
  public ResultSet getExportedKeys(final String catalog, final String schema, final String table)
    throws SQLException
  {
    try
    {
      // Lists foreign keys in other tables that reference this table's primary key, which is the
      // reverse direction of getImportedKeys.
      return metaData.getExportedKeys(catalog, schema, table);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxStatements()
   */
  public int getMaxStatements()
    throws SQLException
  {
    try
    {
      // The maximum number of statements open at once on one connection; 0 means unlimited or
      // unknown.
      return metaData.getMaxStatements();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getDatabaseProductVersion()
   */
  public String getDatabaseProductVersion()
    throws SQLException
  {
    try
    {
      // A version string from the wrapped product. By contrast, getDatabaseMajorVersion and
      // getDatabaseMinorVersion below return 0 without asking the wrapped driver.
      return metaData.getDatabaseProductVersion();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsAlterTableWithDropColumn()
   */
  public boolean supportsAlterTableWithDropColumn()
    throws SQLException
  {
    try
    {
      // Says whether ALTER TABLE can drop a column.
      return metaData.supportsAlterTableWithDropColumn();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#doesMaxRowSizeIncludeBlobs()
   */
  public boolean doesMaxRowSizeIncludeBlobs()
    throws SQLException
  {
    try
    {
      // Tells how to read getMaxRowSize: true means large object columns count toward that limit.
      return metaData.doesMaxRowSizeIncludeBlobs();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxStatementLength()
   */
  public int getMaxStatementLength()
    throws SQLException
  {
    try
    {
      // The statement length limit in characters; 0 means none or unknown.
      return metaData.getMaxStatementLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsSubqueriesInIns()
   */
  public boolean supportsSubqueriesInIns()
    throws SQLException
  {
    try
    {
      // Concerns subqueries inside an IN predicate.
      return metaData.supportsSubqueriesInIns();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#nullPlusNonNullIsNull()
   */
  public boolean nullPlusNonNullIsNull()
    throws SQLException
  {
    try
    {
      // True means an expression that concatenates NULL with a non-null value evaluates to NULL.
      return metaData.nullPlusNonNullIsNull();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxSchemaNameLength()
   */
  public int getMaxSchemaNameLength()
    throws SQLException
  {
    try
    {
      // The schema name limit in characters; 0 means none or unknown.
      return metaData.getMaxSchemaNameLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getDriverMajorVersion()
   */
  public int getDriverMajorVersion()
  {
    // There is no try block because the interface method declares no SQLException. The number is
    // the wrapped driver's major version.
    return metaData.getDriverMajorVersion();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#nullsAreSortedAtStart()
   */
  public boolean nullsAreSortedAtStart()
    throws SQLException
  {
    try
    {
      // The four nullsAreSorted methods together describe where NULL values sort. At start means
      // NULL values come first whether the order is ascending or descending.
      return metaData.nullsAreSortedAtStart();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getExtraNameCharacters()
   */
  public String getExtraNameCharacters()
    throws SQLException
  {
    try
    {
      // Characters beyond a-z, A-Z, 0-9 and underscore that may appear in unquoted identifiers.
      return metaData.getExtraNameCharacters();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsCorrelatedSubqueries()
   */
  public boolean supportsCorrelatedSubqueries()
    throws SQLException
  {
    try
    {
      // Concerns subqueries that refer to columns of the outer query.
      return metaData.supportsCorrelatedSubqueries();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsNonNullableColumns()
   */
  public boolean supportsNonNullableColumns()
    throws SQLException
  {
    try
    {
      // Says whether columns can be declared NOT NULL.
      return metaData.supportsNonNullableColumns();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsConvert(int, int)
   */
  public boolean supportsConvert(final int fromType, final int toType)
    throws SQLException
  {
    try
    {
      // Both arguments are java.sql.Types codes and are passed on unchecked. For example,
      // Types.INTEGER to Types.VARCHAR asks whether CONVERT can turn an integer into a string.
      return metaData.supportsConvert(fromType, toType);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsConvert()
   */
  public boolean supportsConvert()
    throws SQLException
  {
    try
    {
      // This form only asks whether a CONVERT function exists at all; the two-argument overload
      // above asks about one type pair.
      return metaData.supportsConvert();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#storesLowerCaseIdentifiers()
   */
  public boolean storesLowerCaseIdentifiers()
    throws SQLException
  {
    try
    {
      // True when unquoted names are stored in lower case.
      return metaData.storesLowerCaseIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getIdentifierQuoteString()
   */
  public String getIdentifierQuoteString()
    throws SQLException
  {
    try
    {
      // A single space from the wrapped driver means identifier quoting is unsupported, so code
      // that builds SQL should test for that before quoting names.
      return metaData.getIdentifierQuoteString();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsOpenStatementsAcrossCommit()
   */
  public boolean supportsOpenStatementsAcrossCommit()
    throws SQLException
  {
    try
    {
      // Says whether statements stay open after a commit.
      return metaData.supportsOpenStatementsAcrossCommit();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getDriverVersion()
   */
  public String getDriverVersion()
    throws SQLException
  {
    try
    {
      // The version string of the wrapped driver, not of this layer.
      return metaData.getDriverVersion();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#dataDefinitionIgnoredInTransactions()
   */
  public boolean dataDefinitionIgnoredInTransactions()
    throws SQLException
  {
    try
    {
      // True means DDL inside a transaction is ignored.
      return metaData.dataDefinitionIgnoredInTransactions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#dataDefinitionCausesTransactionCommit()
   */
  public boolean dataDefinitionCausesTransactionCommit()
    throws SQLException
  {
    try
    {
      // True means a CREATE or ALTER inside a transaction commits that transaction.
      return metaData.dataDefinitionCausesTransactionCommit();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsCoreSQLGrammar()
   */
  public boolean supportsCoreSQLGrammar()
    throws SQLException
  {
    try
    {
      // Concerns the ODBC Core grammar level.
      return metaData.supportsCoreSQLGrammar();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getColumns(java.lang.String,
   *      java.lang.String, java.lang.String, java.lang.String)
   */
  public ResultSet getColumns(final String catalog, final String schemaPattern, final String tableNamePattern
    , final String columnNamePattern)
    throws SQLException
  {
    try
    {
      // Pattern arguments use % for any run of characters and _ for a single one, and a null
      // catalog or schema drops that filter. For example, (null, null, "ORD%", "%") lists every
      // column of each table whose name starts with ORD.
      return metaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getTableTypes()
   */
  public ResultSet getTableTypes()
    throws SQLException
  {
    try
    {
      // Each row holds a table type name, such as TABLE or VIEW, that can go in the types array of
      // getTables.
      return metaData.getTableTypes();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxColumnsInIndex()
   */
  public int getMaxColumnsInIndex()
    throws SQLException
  {
    try
    {
      // The column limit per index; 0 means none or unknown.
      return metaData.getMaxColumnsInIndex();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsCatalogsInDataManipulation()
   */
  public boolean supportsCatalogsInDataManipulation()
    throws SQLException
  {
    try
    {
      // Says whether a catalog qualifier is accepted in DML.
      return metaData.supportsCatalogsInDataManipulation();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsSelectForUpdate()
   */
  public boolean supportsSelectForUpdate()
    throws SQLException
  {
    try
    {
      // Concerns SELECT ... FOR UPDATE.
      return metaData.supportsSelectForUpdate();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsCatalogsInTableDefinitions()
   */
  public boolean supportsCatalogsInTableDefinitions()
    throws SQLException
  {
    try
    {
      // Says whether a catalog qualifier is accepted in CREATE TABLE.
      return metaData.supportsCatalogsInTableDefinitions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsOpenCursorsAcrossCommit()
   */
  public boolean supportsOpenCursorsAcrossCommit()
    throws SQLException
  {
    try
    {
      // Says whether cursors stay open after a commit.
      return metaData.supportsOpenCursorsAcrossCommit();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxColumnsInSelect()
   */
  public int getMaxColumnsInSelect()
    throws SQLException
  {
    try
    {
      // The select-list column limit; 0 means none or unknown.
      return metaData.getMaxColumnsInSelect();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsDataManipulationTransactionsOnly()
   */
  public boolean supportsDataManipulationTransactionsOnly()
    throws SQLException
  {
    try
    {
      // True means only DML is allowed inside a transaction. Compare the other methods that
      // describe data definition inside transactions.
      return metaData.supportsDataManipulationTransactionsOnly();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsTransactions()
   */
  public boolean supportsTransactions()
    throws SQLException
  {
    try
    {
      // False from the wrapped driver means commit does nothing and the isolation level is
      // TRANSACTION_NONE.
      return metaData.supportsTransactions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsCatalogsInPrivilegeDefinitions()
   */
  public boolean supportsCatalogsInPrivilegeDefinitions()
    throws SQLException
  {
    try
    {
      // Says whether a catalog qualifier is accepted in GRANT and REVOKE.
      return metaData.supportsCatalogsInPrivilegeDefinitions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getTimeDateFunctions()
   */
  public String getTimeDateFunctions()
    throws SQLException
  {
    try
    {
      // A comma-separated list of date and time function names, returned as the wrapped driver
      // gives it.
      return metaData.getTimeDateFunctions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#ownDeletesAreVisible(int)
   */
  public boolean ownDeletesAreVisible(final int type)
    throws SQLException
  {
    try
    {
      // type is a ResultSet type constant; the answer says whether a result set sees its own
      // deletes.
      return metaData.ownDeletesAreVisible(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxCharLiteralLength()
   */
  public int getMaxCharLiteralLength()
    throws SQLException
  {
    try
    {
      // The character literal limit; 0 means none or unknown.
      return metaData.getMaxCharLiteralLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsSubqueriesInComparisons()
   */
  public boolean supportsSubqueriesInComparisons()
    throws SQLException
  {
    try
    {
      // Concerns subqueries in comparison expressions.
      return metaData.supportsSubqueriesInComparisons();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getPrimaryKeys(java.lang.String,
   *      java.lang.String, java.lang.String)
   */
  public ResultSet getPrimaryKeys(final String catalog, final String schema, final String table)
    throws SQLException
  {
    try
    {
      // Unlike in getColumns, table here is an exact name, not a pattern. The rows are ordered by
      // column name.
      return metaData.getPrimaryKeys(catalog, schema, table);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsSubqueriesInExists()
   */
  public boolean supportsSubqueriesInExists()
    throws SQLException
  {
    try
    {
      // Concerns subqueries in EXISTS predicates.
      return metaData.supportsSubqueriesInExists();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getUDTs(java.lang.String, java.lang.String,
   *      java.lang.String, int[])
   */
  public ResultSet getUDTs(final String catalog, final String schemaPattern, final String typeNamePattern, final int[] types)
    throws SQLException
  {
    try
    {
      // types holds java.sql.Types codes such as JAVA_OBJECT, STRUCT or DISTINCT, and null means
      // all user-defined types. The array is passed on as given.
      return metaData.getUDTs(catalog, schemaPattern, typeNamePattern, types);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsBatchUpdates()
   */
  public boolean supportsBatchUpdates()
    throws SQLException
  {
    try
    {
      // Says whether Statement.addBatch and executeBatch are supported.
      return metaData.supportsBatchUpdates();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#ownInsertsAreVisible(int)
   */
  public boolean ownInsertsAreVisible(final int type)
    throws SQLException
  {
    try
    {
      // Says whether a result set of the given type sees its own inserts.
      return metaData.ownInsertsAreVisible(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsCatalogsInIndexDefinitions()
   */
  public boolean supportsCatalogsInIndexDefinitions()
    throws SQLException
  {
    try
    {
      // Says whether a catalog qualifier is accepted in index definitions.
      return metaData.supportsCatalogsInIndexDefinitions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getCatalogSeparator()
   */
  public String getCatalogSeparator()
    throws SQLException
  {
    try
    {
      // Works together with isCatalogAtStart when building a qualified name. For example,
      // separator "." with the catalog at the start gives CAT.SCHEMA.TABLE.
      return metaData.getCatalogSeparator();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsOpenStatementsAcrossRollback
   * ()
   */
  public boolean supportsOpenStatementsAcrossRollback()
    throws SQLException
  {
    try
    {
      // Says whether statements stay open after a rollback.
      return metaData.supportsOpenStatementsAcrossRollback();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsDifferentTableCorrelationNames
   * ()
   */
  public boolean supportsDifferentTableCorrelationNames()
    throws SQLException
  {
    try
    {
      // True means table correlation names must differ from the names of the tables.
      return metaData.supportsDifferentTableCorrelationNames();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsDataDefinitionAndDataManipulationTransactions
   * ()
   */
  public boolean supportsDataDefinitionAndDataManipulationTransactions()
    throws SQLException
  {
    try
    {
      // True means DDL and DML may be mixed in one transaction.
      return metaData.supportsDataDefinitionAndDataManipulationTransactions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#othersDeletesAreVisible(int)
   */
  public boolean othersDeletesAreVisible(final int type)
    throws SQLException
  {
    try
    {
      // Says whether a result set of the given type sees deletes made by others.
      return metaData.othersDeletesAreVisible(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getVersionColumns(java.lang.String,
   *      java.lang.String, java.lang.String)
   */
  public ResultSet getVersionColumns(final String catalog, final String schema, final String table)
    throws SQLException
  {
    try
    {
      // Lists columns that the database updates whenever any value in a row changes.
      return metaData.getVersionColumns(catalog, schema, table);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxTableNameLength()
   */
  public int getMaxTableNameLength()
    throws SQLException
  {
    try
    {
      // The table name limit in characters; 0 means none or unknown.
      return metaData.getMaxTableNameLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsExtendedSQLGrammar()
   */
  public boolean supportsExtendedSQLGrammar()
    throws SQLException
  {
    try
    {
      // Concerns the ODBC Extended grammar level.
      return metaData.supportsExtendedSQLGrammar();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxBinaryLiteralLength()
   */
  public int getMaxBinaryLiteralLength()
    throws SQLException
  {
    try
    {
      // The limit is counted in hex characters; 0 means none or unknown.
      return metaData.getMaxBinaryLiteralLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxTablesInSelect()
   */
  public int getMaxTablesInSelect()
    throws SQLException
  {
    try
    {
      // The limit on tables in one FROM clause; 0 means none or unknown.
      return metaData.getMaxTablesInSelect();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#nullsAreSortedAtEnd()
   */
  public boolean nullsAreSortedAtEnd()
    throws SQLException
  {
    try
    {
      // At end means NULL values come last whatever the sort direction.
      return metaData.nullsAreSortedAtEnd();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#allTablesAreSelectable()
   */
  public boolean allTablesAreSelectable()
    throws SQLException
  {
    try
    {
      // Says whether the current user can select from every table that getTables returns.
      return metaData.allTablesAreSelectable();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsANSI92IntermediateSQL()
   */
  public boolean supportsANSI92IntermediateSQL()
    throws SQLException
  {
    try
    {
      // Returns the wrapped driver's claim about intermediate ANSI-92 support.
      return metaData.supportsANSI92IntermediateSQL();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsOpenCursorsAcrossRollback
   * ()
   */
  public boolean supportsOpenCursorsAcrossRollback()
    throws SQLException
  {
    try
    {
      // Says whether cursors stay open after a rollback.
      return metaData.supportsOpenCursorsAcrossRollback();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getProcedureColumns(java.lang.String,
   *      java.lang.String, java.lang.String, java.lang.String)
   */
  public ResultSet getProcedureColumns(final String catalog, final String schemaPattern
    , final String procedureNamePattern, final String columnNamePattern)
    throws SQLException
  {
    try
    {
      // Procedure and column patterns use % and _ wildcards, and the four arguments are passed in
      // order.
      return metaData
          .getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsStoredProcedures()
   */
  public boolean supportsStoredProcedures()
    throws SQLException
  {
    try
    {
      // Concerns stored procedure calls made with escape syntax.
      return metaData.supportsStoredProcedures();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getDriverName()
   */
  public String getDriverName()
    throws SQLException
  {
    try
    {
      // The name of the wrapped driver, so code that identifies a driver by name sees the
      // delegate, not this XML layer.
      return metaData.getDriverName();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getTypeInfo()
   */
  public ResultSet getTypeInfo()
    throws SQLException
  {
    try
    {
      // One row per SQL type the wrapped driver supports; the caller closes the result set.
      return metaData.getTypeInfo();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsOuterJoins()
   */
  public boolean supportsOuterJoins()
    throws SQLException
  {
    try
    {
      // Says whether any form of outer join is supported. supportsFullOuterJoins and
      // supportsLimitedOuterJoins refine this answer.
      return metaData.supportsOuterJoins();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getStringFunctions()
   */
  public String getStringFunctions()
    throws SQLException
  {
    try
    {
      // A comma-separated list of string function names from the wrapped driver.
      return metaData.getStringFunctions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#deletesAreDetected(int)
   */
  public boolean deletesAreDetected(final int type)
    throws SQLException
  {
    try
    {
      // True means ResultSet.rowDeleted can report a deleted row for the given result set type.
      return metaData.deletesAreDetected(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsCatalogsInProcedureCalls()
   */
  public boolean supportsCatalogsInProcedureCalls()
    throws SQLException
  {
    try
    {
      // Says whether a catalog qualifier is accepted in procedure calls.
      return metaData.supportsCatalogsInProcedureCalls();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsLikeEscapeClause()
   */
  public boolean supportsLikeEscapeClause()
    throws SQLException
  {
    try
    {
      // Concerns the ESCAPE clause of LIKE.
      return metaData.supportsLikeEscapeClause();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#storesMixedCaseQuotedIdentifiers()
   */
  public boolean storesMixedCaseQuotedIdentifiers()
    throws SQLException
  {
    try
    {
      // True when quoted names keep their mixed case in storage.
      return metaData.storesMixedCaseQuotedIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsSubqueriesInQuantifieds()
   */
  public boolean supportsSubqueriesInQuantifieds()
    throws SQLException
  {
    try
    {
      // Concerns subqueries used with ANY, SOME or ALL.
      return metaData.supportsSubqueriesInQuantifieds();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getImportedKeys(java.lang.String,
   *      java.lang.String, java.lang.String)
   */
  public ResultSet getImportedKeys(final String catalog, final String schema, final String table)
    throws SQLException
  {
    try
    {
      // The reverse of getExportedKeys: lists the primary keys that this table's foreign key
      // columns reference.
      return metaData.getImportedKeys(catalog, schema, table);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxColumnNameLength()
   */
  public int getMaxColumnNameLength()
    throws SQLException
  {
    try
    {
      // The column name limit in characters; 0 means none or unknown.
      return metaData.getMaxColumnNameLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#updatesAreDetected(int)
   */
  public boolean updatesAreDetected(final int type)
    throws SQLException
  {
    try
    {
      // True means ResultSet.rowUpdated can report an updated row for the given type.
      return metaData.updatesAreDetected(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsGroupByBeyondSelect()
   */
  public boolean supportsGroupByBeyondSelect()
    throws SQLException
  {
    try
    {
      // True means GROUP BY may use columns outside the select list, provided the select list also
      // holds all of them.
      return metaData.supportsGroupByBeyondSelect();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getNumericFunctions()
   */
  public String getNumericFunctions()
    throws SQLException
  {
    try
    {
      // A comma-separated list of numeric function names from the wrapped driver.
      return metaData.getNumericFunctions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsMultipleTransactions()
   */
  public boolean supportsMultipleTransactions()
    throws SQLException
  {
    try
    {
      // Says whether several transactions can be open at once on different connections.
      return metaData.supportsMultipleTransactions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsSchemasInProcedureCalls()
   */
  public boolean supportsSchemasInProcedureCalls()
    throws SQLException
  {
    try
    {
      // Says whether a schema qualifier is accepted in procedure calls.
      return metaData.supportsSchemasInProcedureCalls();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#storesMixedCaseIdentifiers()
   */
  public boolean storesMixedCaseIdentifiers()
    throws SQLException
  {
    try
    {
      // True when unquoted names keep their mixed case in storage.
      return metaData.storesMixedCaseIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxProcedureNameLength()
   */
  public int getMaxProcedureNameLength()
    throws SQLException
  {
    try
    {
      // The procedure name limit in characters; 0 means none or unknown.
      return metaData.getMaxProcedureNameLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsResultSetConcurrency(int,
   *      int)
   */
  public boolean supportsResultSetConcurrency(final int type, final int concurrency)
    throws SQLException
  {
    try
    {
      // concurrency is ResultSet.CONCUR_READ_ONLY or CONCUR_UPDATABLE. For example,
      // (TYPE_FORWARD_ONLY, CONCUR_UPDATABLE) asks whether a forward-only updatable cursor is
      // available.
      return metaData.supportsResultSetConcurrency(type, concurrency);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#othersUpdatesAreVisible(int)
   */
  public boolean othersUpdatesAreVisible(final int type)
    throws SQLException
  {
    try
    {
      // Says whether a result set of the given type sees updates made by others.
      return metaData.othersUpdatesAreVisible(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#usesLocalFiles()
   */
  public boolean usesLocalFiles()
    throws SQLException
  {
    try
    {
      // The answer comes from the wrapped metadata alone; the XML connection field is not
      // consulted.
      return metaData.usesLocalFiles();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsGroupByUnrelated()
   */
  public boolean supportsGroupByUnrelated()
    throws SQLException
  {
    try
    {
      // True means GROUP BY may name columns that are not in the select list.
      return metaData.supportsGroupByUnrelated();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getSystemFunctions()
   */
  public String getSystemFunctions()
    throws SQLException
  {
    try
    {
      // A comma-separated list of system function names.
      return metaData.getSystemFunctions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#storesUpperCaseQuotedIdentifiers()
   */
  public boolean storesUpperCaseQuotedIdentifiers()
    throws SQLException
  {
    try
    {
      // True when quoted names are stored in upper case.
      return metaData.storesUpperCaseQuotedIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getSchemaTerm()
   */
  public String getSchemaTerm()
    throws SQLException
  {
    try
    {
      // The wrapped driver's word for a schema, returned unchanged.
      return metaData.getSchemaTerm();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxIndexLength()
   */
  public int getMaxIndexLength()
    throws SQLException
  {
    try
    {
      // The index size limit in bytes, counting all parts of the index; 0 means none or unknown.
      return metaData.getMaxIndexLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#usesLocalFilePerTable()
   */
  public boolean usesLocalFilePerTable()
    throws SQLException
  {
    try
    {
      // True means each table is kept in a separate local file.
      return metaData.usesLocalFilePerTable();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxColumnsInGroupBy()
   */
  public int getMaxColumnsInGroupBy()
    throws SQLException
  {
    try
    {
      // The GROUP BY column limit; 0 means none or unknown.
      return metaData.getMaxColumnsInGroupBy();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#allProceduresAreCallable()
   */
  public boolean allProceduresAreCallable()
    throws SQLException
  {
    try
    {
      // Says whether the current user can call every procedure that getProcedures returns.
      return metaData.allProceduresAreCallable();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getSchemas()
   */
  public ResultSet getSchemas()
    throws SQLException
  {
    try
    {
      // The two-argument getSchemas near the end forwards without a try block, so its exceptions
      // reach callers as the wrapped driver's own objects.
      return metaData.getSchemas();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsLimitedOuterJoins()
   */
  public boolean supportsLimitedOuterJoins()
    throws SQLException
  {
    try
    {
      // True means outer joins are supported only in a limited form.
      return metaData.supportsLimitedOuterJoins();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#isCatalogAtStart()
   */
  public boolean isCatalogAtStart()
    throws SQLException
  {
    try
    {
      // True means the catalog name comes first in a qualified table name.
      return metaData.isCatalogAtStart();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#othersInsertsAreVisible(int)
   */
  public boolean othersInsertsAreVisible(final int type)
    throws SQLException
  {
    try
    {
      // Says whether a result set of the given type sees inserts made by others.
      return metaData.othersInsertsAreVisible(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getDefaultTransactionIsolation()
   */
  public int getDefaultTransactionIsolation()
    throws SQLException
  {
    try
    {
      // Returns a Connection.TRANSACTION_* constant, for example TRANSACTION_READ_COMMITTED, whose
      // value is 2.
      return metaData.getDefaultTransactionIsolation();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getColumnPrivileges(java.lang.String,
   *      java.lang.String, java.lang.String, java.lang.String)
   */
  public ResultSet getColumnPrivileges(final String catalog, final String schema, final String table
    , final String columnNamePattern)
    throws SQLException
  {
    try
    {
      // Here table is an exact name and only the column argument is a pattern.
      return metaData.getColumnPrivileges(catalog, schema, table, columnNamePattern);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsOrderByUnrelated()
   */
  public boolean supportsOrderByUnrelated()
    throws SQLException
  {
    try
    {
      // True means ORDER BY may use columns that are not in the select list.
      return metaData.supportsOrderByUnrelated();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getSearchStringEscape()
   */
  public String getSearchStringEscape()
    throws SQLException
  {
    try
    {
      // This string escapes % and _ in pattern arguments. For example, if it is a backslash, the
      // pattern TAB\_1 matches only the literal name TAB_1.
      return metaData.getSearchStringEscape();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getBestRowIdentifier(java.lang.String,
   *      java.lang.String, java.lang.String, int, boolean)
   */
  public ResultSet getBestRowIdentifier(final String catalog, final String schema, final String table
    , final int scope, final boolean nullable)
    throws SQLException
  {
    try
    {
      // scope is DatabaseMetaData.bestRowTemporary, bestRowTransaction or bestRowSession. nullable
      // set to true also allows nullable columns in the answer.
      return metaData.getBestRowIdentifier(catalog, schema, table, scope, nullable);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#insertsAreDetected(int)
   */
  public boolean insertsAreDetected(final int type)
    throws SQLException
  {
    try
    {
      // True means ResultSet.rowInserted can report an inserted row for the given type.
      return metaData.insertsAreDetected(type);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsMinimumSQLGrammar()
   */
  public boolean supportsMinimumSQLGrammar()
    throws SQLException
  {
    try
    {
      // Concerns the ODBC Minimum grammar level.
      return metaData.supportsMinimumSQLGrammar();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxCursorNameLength()
   */
  public int getMaxCursorNameLength()
    throws SQLException
  {
    try
    {
      // The cursor name limit in characters; 0 means none or unknown.
      return metaData.getMaxCursorNameLength();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getTables(java.lang.String,
   *      java.lang.String, java.lang.String, java.lang.String[])
   */
  public ResultSet getTables(final String catalog, final String schemaPattern, final String tableNamePattern
    , final String[] types)
    throws SQLException
  {
    try
    {
      // A null types array means all table types, and a null catalog or schema drops that filter.
      // For example, (null, "APP", "%", new String[] {"VIEW"}) lists only the views in APP.
      return metaData.getTables(catalog, schemaPattern, tableNamePattern, types);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getTablePrivileges(java.lang.String,
   *      java.lang.String, java.lang.String)
   */
  public ResultSet getTablePrivileges(final String catalog, final String schemaPattern
    , final String tableNamePattern)
    throws SQLException
  {
    try
    {
      // Both the schema and table arguments are patterns here.
      return metaData.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getDatabaseProductName()
   */
  public String getDatabaseProductName()
    throws SQLException
  {
    try
    {
      // The name of the wrapped product, with no XML-specific substitution.
      return metaData.getDatabaseProductName();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsSchemasInTableDefinitions
   * ()
   */
  public boolean supportsSchemasInTableDefinitions()
    throws SQLException
  {
    try
    {
      // Says whether a schema qualifier is accepted in CREATE TABLE.
      return metaData.supportsSchemasInTableDefinitions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsExpressionsInOrderBy()
   */
  public boolean supportsExpressionsInOrderBy()
    throws SQLException
  {
    try
    {
      // Says whether ORDER BY accepts expressions, not only column names.
      return metaData.supportsExpressionsInOrderBy();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxConnections()
   */
  public int getMaxConnections()
    throws SQLException
  {
    try
    {
      // The number of connections allowed at once; 0 means unlimited or unknown.
      return metaData.getMaxConnections();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getSQLKeywords()
   */
  public String getSQLKeywords()
    throws SQLException
  {
    try
    {
      // A comma-separated list of the wrapped database's keywords that are not also SQL:2003
      // keywords.
      return metaData.getSQLKeywords();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getConnection()
   */
  public Connection getConnection()
    throws SQLException
  {
    try
    {
      // Returns the delegate's own connection, not the SnpsXmlConnection stored in this object;
      // callers that need the XML connection must use getXmlConnection.
      return metaData.getConnection();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#isReadOnly()
   */
  public boolean isReadOnly()
    throws SQLException
  {
    try
    {
      // The wrapped driver's read-only flag; the XML connection field has no effect on it.
      return metaData.isReadOnly();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsFullOuterJoins()
   */
  public boolean supportsFullOuterJoins()
    throws SQLException
  {
    try
    {
      // Says whether full outer joins are supported.
      return metaData.supportsFullOuterJoins();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#nullsAreSortedHigh()
   */
  public boolean nullsAreSortedHigh()
    throws SQLException
  {
    try
    {
      // High means NULL sorts above every other value, so NULL comes last in ascending order and
      // first in descending order.
      return metaData.nullsAreSortedHigh();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsSchemasInIndexDefinitions ()
   */
  public boolean supportsSchemasInIndexDefinitions()
    throws SQLException
  {
    try
    {
      // Says whether a schema qualifier is accepted in index definitions.
      return metaData.supportsSchemasInIndexDefinitions();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsUnionAll()
   */
  public boolean supportsUnionAll()
    throws SQLException
  {
    try
    {
      // Says whether UNION ALL is supported.
      return metaData.supportsUnionAll();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsUnion()
   */
  public boolean supportsUnion()
    throws SQLException
  {
    try
    {
      // Says whether UNION without ALL is supported.
      return metaData.supportsUnion();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsPositionedDelete()
   */
  public boolean supportsPositionedDelete()
    throws SQLException
  {
    try
    {
      // Concerns DELETE statements of the form WHERE CURRENT OF a cursor name.
      return metaData.supportsPositionedDelete();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getDriverMinorVersion()
   */
  public int getDriverMinorVersion()
  {
    // Like getDriverMajorVersion, this has no try block because the interface declares no
    // SQLException.
    return metaData.getDriverMinorVersion();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getProcedures(java.lang.String,
   *      java.lang.String, java.lang.String)
   */
  public ResultSet getProcedures(final String catalog, final String schemaPattern
    , final String procedureNamePattern)
    throws SQLException
  {
    try
    {
      // The schema and procedure arguments are patterns using % and _.
      return metaData.getProcedures(catalog, schemaPattern, procedureNamePattern);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsTransactionIsolationLevel
   * (int)
   */
  public boolean supportsTransactionIsolationLevel(final int level)
    throws SQLException
  {
    try
    {
      // level is a Connection.TRANSACTION_* constant, for example TRANSACTION_SERIALIZABLE, passed
      // on unchanged.
      return metaData.supportsTransactionIsolationLevel(level);
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#nullsAreSortedLow()
   */
  public boolean nullsAreSortedLow()
    throws SQLException
  {
    try
    {
      // Low means NULL sorts below every other value, so NULL comes first in ascending order.
      return metaData.nullsAreSortedLow();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#supportsTableCorrelationNames()
   */
  public boolean supportsTableCorrelationNames()
    throws SQLException
  {
    try
    {
      // Says whether tables may be given correlation names in a query.
      return metaData.supportsTableCorrelationNames();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * java.sql.DatabaseMetaData#storesLowerCaseQuotedIdentifiers()
   */
  public boolean storesLowerCaseQuotedIdentifiers()
    throws SQLException
  {
    try
    {
      // True when quoted names are stored in lower case.
      return metaData.storesLowerCaseQuotedIdentifiers();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getUserName()
   */
  public String getUserName()
    throws SQLException
  {
    try
    {
      // The user name as the wrapped driver knows it.
      return metaData.getUserName();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#getMaxRowSize()
   */
  public int getMaxRowSize()
    throws SQLException
  {
    try
    {
      // The row size limit in bytes. Read it together with doesMaxRowSizeIncludeBlobs; 0 means
      // none or unknown.
      return metaData.getMaxRowSize();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.DatabaseMetaData#supportsGroupBy()
   */
  public boolean supportsGroupBy()
    throws SQLException
  {
    try
    {
      // Says whether GROUP BY is supported at all.
      return metaData.supportsGroupBy();
    }
    catch (final SQLException e)
    {
      throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
    }
  }

  /**
   * @return the connection
   */
  SnpsXmlConnection getXmlConnection()
  {
    // Package-private, so only classes in this package can reach it. It returns the object given
    // to the constructor or to the last setConnection call.
    return connection;
  }

  /**
   * @param connection
   *          the connection to set
   */
  protected void setConnection(final SnpsXmlConnection connection)
  {
    // Protected so that a subclass can replace the XML connection. Nothing here checks for null.
    this.connection = connection;
  }

  /**
   * @return the metaData
   */
  DatabaseMetaData getMetaData()
  {
    // Gives package code the raw delegate, whose calls skip the exception rewrapping done by the
    // forwarding methods here.
    return metaData;
  }

  /**
   * @param metaData
   *          the metaData to set
   */
  protected void setMetaData(final DatabaseMetaData metaData)
  {
    // Replacing the delegate affects every later forwarding call at once, because no method caches
    // its results.
    this.metaData = metaData;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#autoCommitFailureClosesAllResultSets()
   */
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    // Always false; the wrapped driver is not asked, so this answer can differ from the delegate's
    // own.
    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getFunctionColumns(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
      String columnNamePattern) throws SQLException {
    // Returns null instead of a ResultSet, so a caller that iterates the result without a null
    // check gets a NullPointerException.
    return null;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getDatabaseMajorVersion()
   */
  public int getDatabaseMajorVersion() throws SQLException {
    // Reports 0 whatever the wrapped product is. For example, code that branches on a version of
    // at least 10 always takes the lower-version branch.
    return 0;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getDatabaseMinorVersion()
   */
  public int getDatabaseMinorVersion() throws SQLException {
    // Always 0, like the major version above, rather than the delegate's value.
    return 0;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getJDBCMajorVersion()
   */
  public int getJDBCMajorVersion() throws SQLException {
    // Reports a JDBC major version of 0 without asking the delegate.
    return 0;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getJDBCMinorVersion()
   */
  public int getJDBCMinorVersion() throws SQLException {
    // Reports a JDBC minor version of 0 without asking the delegate.
    return 0;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getResultSetHoldability()
   */
  public int getResultSetHoldability() throws SQLException {
    // Forwarded with no try block, so an SQLException from the delegate reaches the caller as the
    // original object, unlike in the catch-and-rethrow methods above.
    return metaData.getResultSetHoldability();
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getSQLStateType()
   */
  public int getSQLStateType() throws SQLException {
    // Forwards the delegate's value, either sqlStateXOpen or sqlStateSQL, which tells callers how
    // to read the SQLState codes these methods copy into their exceptions.
    return metaData.getSQLStateType();
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getSuperTables(java.lang.String, java.lang.String, java.lang.String)
   */
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
      throws SQLException {
    // Returns null rather than an empty result, so callers must check for null before reading
    // rows.
    return null;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#getSuperTypes(java.lang.String, java.lang.String, java.lang.String)
   */
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
      throws SQLException {
    // Returns null like getSuperTables; a caller that assumes a ResultSet fails on the first call.
    return null;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#locatorsUpdateCopy()
   */
  public boolean locatorsUpdateCopy() throws SQLException {
    // Always false without asking the delegate.
    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#supportsNamedParameters()
   */
  public boolean supportsNamedParameters() throws SQLException {
    // Always false, whatever the delegate supports.
    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#supportsResultSetHoldability(int)
   */
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    // False for every holdability value, including the one that getResultSetHoldability forwards.
    // For example, if that call returns ResultSet.HOLD_CURSORS_OVER_COMMIT, asking about it here
    // still gives false.
    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#supportsSavepoints()
   */
  public boolean supportsSavepoints() throws SQLException {
    // Always false without asking the delegate.
    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#supportsStatementPooling()
   */
  public boolean supportsStatementPooling() throws SQLException {
    // Always false without asking the delegate.
    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.DatabaseMetaData#supportsStoredFunctionsUsingCallSyntax()
   */
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    // Always false without asking the delegate.
    return false;
  }

  /**
   * Always false; this matches supportsGetGeneratedKeys below.
   */
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    return false;
  }

  /**
   * Forwarded directly, with no rewrapping of exceptions. The pattern arguments go through
   * unchanged.
   */
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    return metaData.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
  }

  /**
   * Forwards the delegate's list of client info properties, and its exceptions pass through
   * unchanged.
   */
  public ResultSet getClientInfoProperties() throws SQLException {
    return metaData.getClientInfoProperties();
  }

  /**
   * Forwarded directly, whereas getFunctionColumns above returns null. Function names can
   * therefore be listed, but asking for their columns gives null.
   */
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    return metaData.getFunctions(catalog, schemaPattern, functionNamePattern);
  }

  /**
   * Forwarded directly, with the same pattern rules as getColumns.
   */
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return metaData.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
  }

  /**
   * Forwards the delegate's RowIdLifetime value without any check or rewrapping.
   */
  public RowIdLifetime getRowIdLifetime() throws SQLException {
    return metaData.getRowIdLifetime();
  }

  /**
   * The filtered form of getSchemas. Unlike the no-argument form, its exceptions are not
   * rewrapped.
   */
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    return metaData.getSchemas(catalog, schemaPattern);
  }

  /**
   * Always false, consistent with generatedKeyAlwaysReturned above.
   */
  public boolean supportsGetGeneratedKeys() throws SQLException {
    return false;
  }

  /**
   * Always false without asking the delegate.
   */
  public boolean supportsMultipleOpenResults() throws SQLException {
    return false;
  }

  /**
   * Checks only whether this object or the delegate is a direct instance of iface. It does not
   * call the delegate's own isWrapperFor, so deeper layers of wrapping are not found. A null iface
   * throws NullPointerException.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this) || iface.isInstance(metaData);
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // This guard ensures the cast below succeeds. A type that neither object implements produces
    // an SQLException that names the class.
    if (!isWrapperFor(iface))
      throw new SQLException("Not a wrapper for " + iface.getName());
    // This object wins when both match. For example, unwrap(DatabaseMetaData.class) returns this
    // wrapper, while an interface that only the delegate implements returns the delegate.
    return iface.cast(iface.isInstance(this) ? this : metaData);
  }


}
