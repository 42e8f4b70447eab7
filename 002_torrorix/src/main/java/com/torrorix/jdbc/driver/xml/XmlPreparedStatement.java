package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.list.ListResultSet;

import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs a wrapped PreparedStatement for the XML connection. Before each run, a command whose
 * request type is 1 is passed to executeCommand. After the first run of the current SQL that does
 * not throw, handleSchemaCommand sees that SQL exactly once.
 */
public class XmlPreparedStatement extends PreparedStatementWrapper {
  private String sql;

  private DriverRequest command;

  /**
   * False until handleSchemaCommand has run for the current SQL. setSql clears it.
   */
  private boolean pending;

  /**
   * @param conn
   * @param stmt
   * @param sql
   * @param request
   * @throws SQLException
   * 
   */
  XmlPreparedStatement(final SnpsXmlConnection conn, final PreparedStatement stmt, final String sql, final DriverRequest request) throws SQLException {
    super(stmt, conn);
    // setSql below also clears this flag, so the new statement always starts with pending false.
    this.pending = false;

    setSql(sql);
    setCommand(request);
  }

  /**
   * @see java.sql.PreparedStatement#close()
   */
  @Override
  public void close() throws SQLException {
    // With no wrapped statement, close does nothing instead of throwing NullPointerException.
    if (getStatement() != null) {
      super.close();
    }
  }

  /**
   * @return bool
   * @see java.sql.PreparedStatement#execute()
   * 
   */
  @Override
  public boolean execute() throws SQLException {
    try { // for rewriting exceptions
      final SnpsXmlConnection conn = (SnpsXmlConnection) getConnection();
      // This runs before the wrapped statement, so if executeCommand throws, the statement is
      // never executed.
      if (getCommand().getRequestType() != DriverRequest.SQL_TYPE) {
        conn.executeCommand(getCommand());
      }

      final boolean b = super.execute();

      // Reached only when the run did not throw. Later runs of the same SQL skip this step.
      if (!isPending()) {
        ((SnpsXmlConnection) getConnection()).handleSchemaCommand(getSql());
        setPending(true);
      }
      return b;
    }
    catch (final QueryRewriteException e) {
      // A QueryRewriteException ends the call with false instead of an exception.
      return false;
    }
  }

  /**
   * @param sql
   * @return
   * @throws SQLException
   * @see java.sql.PreparedStatement#execute(java.lang.String)
   * 
   */
  @Override
  public boolean execute(final String sql) throws SQLException {
    final SnpsXmlConnection conn = (SnpsXmlConnection) getConnection();
    // The given SQL goes through the same command and schema steps as on a plain statement; the
    // prepared SQL and its command stay as they were.
    try {
      final String rewritten = conn.prepareCommand(sql);
      final boolean b = super.execute(rewritten);
      conn.handleSchemaCommand(rewritten);
      return b;
    }
    catch (final QueryRewriteException e) {
      return false;
    }
  }

  /**
   * @see java.sql.PreparedStatement#executeQuery()
   */
  @Override
  public ResultSet executeQuery() throws SQLException {
    try {
      final SnpsXmlConnection conn = (SnpsXmlConnection) getConnection();
      if (getCommand().getRequestType() != DriverRequest.SQL_TYPE) {
        conn.executeCommand(getCommand());
      }

      final ResultSet r = super.executeQuery();

      if (!isPending()) {
        ((SnpsXmlConnection) getConnection()).handleSchemaCommand(getSql());
        setPending(true);
      }
      // The result is wrapped in KeyFilteredResultSet, with the XML connection and false passed
      // on.
      return new KeyFilteredResultSet(r, getXmlConnection(), false);
    }
    catch (final QueryRewriteException e) {
      // When a QueryRewriteException is raised, an empty result with no columns is returned.
      return new ListResultSet(new String[0], new java.util.Vector());
    }
  }

  /**
   * @see java.sql.PreparedStatement#executeQuery(java.lang.String)
   */
  @Override
  public ResultSet executeQuery(final String sql) throws SQLException {
    final SnpsXmlConnection conn = (SnpsXmlConnection) getConnection();
    // The given SQL goes through the same command and schema steps as on a plain statement.
    try {
      final String rewritten = conn.prepareCommand(sql);
      final ResultSet r = super.executeQuery(rewritten);
      conn.handleSchemaCommand(rewritten);
      return new KeyFilteredResultSet(r, getXmlConnection(), false);
    }
    catch (final QueryRewriteException e) {
      return new ListResultSet(new String[0], new java.util.Vector());
    }
  }

  /**
   * @see java.sql.PreparedStatement#executeUpdate()
   */
  @Override
  public int executeUpdate() throws SQLException {
    try {
      final SnpsXmlConnection conn = (SnpsXmlConnection) getConnection();
      if (getCommand().getRequestType() != DriverRequest.SQL_TYPE) {
        conn.executeCommand(getCommand());
      }

      final int i = super.executeUpdate();

      if (!isPending()) {
        ((SnpsXmlConnection) getConnection()).handleSchemaCommand(getSql());
        setPending(true);
      }
      return i;
    }
    catch (final QueryRewriteException e) {
      // A QueryRewriteException is reported as 0 affected rows.
      return 0;
    }
  }

  /**
   * @param sql
   * @return
   * @throws SQLException
   * @see java.sql.PreparedStatement#executeUpdate(java.lang.String)
   * 
   */
  @Override
  public int executeUpdate(final String sql) throws SQLException {
    final SnpsXmlConnection conn = (SnpsXmlConnection) getConnection();
    // The given SQL goes through the same command and schema steps as on a plain statement.
    try {
      final String rewritten = conn.prepareCommand(sql);
      final int i = super.executeUpdate(rewritten);
      conn.handleSchemaCommand(rewritten);
      return i;
    }
    catch (final QueryRewriteException e) {
      return 0;
    }
  }

  /**
   * @return command
   */
  DriverRequest getCommand() {
    return this.command;
  }

  /**
   * @see java.sql.Statement#getConnection()
   */
  @Override
  public Connection getConnection() throws SQLException {
    // Returns the XML connection, which the casts in the execute methods rely on.
    return getXmlConnection();
  }

  /**
   * @return sql
   */
  public String getSql() {
    return this.sql;
  }

  /**
   * @return pending
   */
  private boolean isPending() {
    return this.pending;
  }

  /**
   * @param p_pending the pending to set
   */
  private void setPending(final boolean p_pending) {
    this.pending = p_pending;
  }

  /**
   * @param p_command 
   * 
   */
  private void setCommand(final DriverRequest p_command) {
    this.command = p_command;
  }

  /**
   * @param sql
   */
  private void setSql(final String sql) throws SQLException {
    this.sql = sql;
    // New SQL has not yet been passed to handleSchemaCommand.
    setPending(false);
  }

  /**
   * @see java.sql.PreparedStatement#getParameterMetaData()
   */
  @Override
  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw new Error("Unresolved compilation problem: \n\tThe type SnpsXmlPreparedStatement must implement the inherited abstract method PreparedStatement.getParameterMetaData()\n");
  }
}
