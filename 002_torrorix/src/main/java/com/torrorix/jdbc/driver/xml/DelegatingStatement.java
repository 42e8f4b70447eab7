/*
 * Forwards each standard Statement call to a wrapped statement and keeps, beside it, an XML
 * connection supplied at construction. Most forwarding methods catch SQLException and rethrow a
 * fresh copy, while the lifecycle and pooling methods near the end pass the call straight through.
 * The wrapped statement's connection and the stored XML connection are separate objects:
 * getConnection reports the former here, and XmlStatement overrides it to report the latter.
 * Subclasses override the execution methods and reach the wrapped statement through super calls,
 * which read the statement field on every call.
 */
package com.torrorix.jdbc.driver.xml;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * <p>
 * Delegates calls to the statement param.
 * </P>
 */
abstract class DelegatingStatement implements Statement {

    /**
     * The XML connection handed to the constructor; it is only read back through getXmlConnection
     * and is never passed to the wrapped statement.
     */
    private SnpsXmlConnection connection;

    /**
     * Target of every forwarding call. It is not checked for null, so a null here makes each
     * forwarding method throw NullPointerException, which the SQLException catch blocks do not
     * rewrap.
     */
    private Statement statement;

    /**
     * Stores both references without touching the wrapped statement, so no SQL work happens until
     * the first forwarded call.
     */
    protected DelegatingStatement(Statement statement, SnpsXmlConnection conn) {
        setStatement(statement);
        this.setXmlConnection(conn);
    }

    /**
     * Each delegating method rethrows a failure as a new SQLException with its message, SQLState
     * and vendor code, and the original as its cause.
     */
    public void cancel() throws SQLException {
        try {
            statement.cancel();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    public void setFetchDirection(int dir) throws SQLException {
        try {
            statement.setFetchDirection(dir);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    public void setQueryTimeout(int seconds) throws SQLException {
        try {
            statement.setQueryTimeout(seconds);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    /**
     * Returns the wrapped statement's own connection, not the stored XML connection; XmlStatement
     * overrides this, and its casts to SnpsXmlConnection rely on that override.
     */
    public Connection getConnection() throws SQLException {
        try {
            return statement.getConnection();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    public int getFetchSize() throws SQLException {
        try {
            return statement.getFetchSize();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    public int getMaxRows() throws SQLException {
        try {
            return statement.getMaxRows();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    /**
     * Since the rethrow builds a plain SQLException, a subtype such as SQLTimeoutException from
     * the wrapped statement loses its type here; callers that need it must inspect getCause().
     */
    public boolean execute(String sql) throws SQLException {
        try {
            return statement.execute(sql);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    public void setEscapeProcessing(boolean enable) throws SQLException {
        try {
            statement.setEscapeProcessing(enable);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    public void setMaxFieldSize(int max) throws SQLException {
        try {
            statement.setMaxFieldSize(max);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    /**
     * Returns the wrapped statement's update count unchanged; XmlStatement calls this only after
     * its command has been rewritten.
     */
    public int executeUpdate(String sql) throws SQLException {
        try {
            return statement.executeUpdate(sql);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }
    
    public void setMaxRows(int max) throws SQLException {
        try {
            statement.setMaxRows(max);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getResultSetType() throws SQLException {
        try {
            return statement.getResultSetType();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Hands back the wrapped statement's result set as is, without the KeyFilteredResultSet
     * wrapping that XmlStatement.executeQuery applies, so results reached through execute and then
     * getResultSet are not wrapped.
     */
    public ResultSet getResultSet() throws SQLException {
        try {
            return statement.getResultSet();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Plain forward with no rewriting; the rewriting in XmlStatement happens before its super call
     * reaches this.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        try {
            return statement.executeQuery(sql);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Closes only the wrapped statement; the stored XML connection is neither closed nor cleared,
     * so getXmlConnection still returns it afterwards.
     */
    public void close() throws SQLException {
        try {
            statement.close();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void clearBatch() throws SQLException {
        try {
            statement.clearBatch();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void setFetchSize(int rows) throws SQLException {
        try {
            statement.setFetchSize(rows);
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean getMoreResults() throws SQLException {
        try {
            return statement.getMoreResults();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getResultSetConcurrency() throws SQLException {
        try {
            return statement.getResultSetConcurrency();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getFetchDirection() throws SQLException {
        try {
            return statement.getFetchDirection();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getMaxFieldSize() throws SQLException {
        try {
            return statement.getMaxFieldSize();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * A BatchUpdateException from the wrapped statement comes out as a plain SQLException, so its
     * per-command update counts stay reachable only through getCause().
     */
    public int[] executeBatch() throws SQLException {
        try {
            return statement.executeBatch();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void setCursorName(String name) throws SQLException {
        try {
            statement.setCursorName(name);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getUpdateCount() throws SQLException {
        try {
            return statement.getUpdateCount();
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void addBatch(String sql) throws SQLException {
        try {
            statement.addBatch(sql);
        } catch (SQLException e) {
            throw new java.sql.SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void clearWarnings() throws SQLException {
        try {
            statement.clearWarnings();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Returns the wrapped statement's warning chain directly; nothing is added to it by this
     * class.
     */
    public SQLWarning getWarnings() throws SQLException {
        try {
            return statement.getWarnings();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getQueryTimeout() throws SQLException {
        try {
            return statement.getQueryTimeout();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Package-level access to the stored XML connection; XmlStatement uses it both as its reported
     * connection and to build its result-set wrapper.
     */
    SnpsXmlConnection getXmlConnection() {
        return connection;
    }

    protected void setXmlConnection(SnpsXmlConnection connection) {
        this.connection = connection;
    }

    /**
     * Gives package code the raw wrapped statement, whose calls skip the SQLException rewrapping
     * done here.
     */
    Statement getStatement() {
        return statement;
    }

    /**
     * Because each forwarding method reads the field at call time, a statement swapped in through
     * this setter is used from the next call on.
     */
    protected void setStatement(Statement statement) {
        this.statement = statement;
    }

    public boolean execute(String sql, int flags) throws SQLException {
       return false;
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        return false;
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        return false;
    }

    public int executeUpdate(String sql, int flags) throws SQLException {
        return 0;
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        return 0;
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        return 0;
    }

    public ResultSet getGeneratedKeys() throws SQLException {
        return null;
    }

    public boolean getMoreResults(int current) throws SQLException {
        return false;
    }

    public int getResultSetHoldability() throws SQLException {
        return 0;
    }

    /**
     * This method and the four after it forward without a try block, so any SQLException reaches
     * the caller as the same object with its original subtype.
     */
    public void closeOnCompletion() throws SQLException {
        statement.closeOnCompletion();
    }

    public boolean isCloseOnCompletion() throws SQLException {
        return statement.isCloseOnCompletion();
    }

    public boolean isClosed() throws SQLException {
        return statement.isClosed();
    }

    public boolean isPoolable() throws SQLException {
        return statement.isPoolable();
    }

    public void setPoolable(boolean poolable) throws SQLException {
        statement.setPoolable(poolable);
    }

    /**
     * True when either this wrapper or the wrapped statement is an instance of iface; the wrapped
     * statement's own isWrapperFor is not consulted. For example, Statement.class matches this
     * wrapper itself.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || iface.isInstance(statement);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (!isWrapperFor(iface))
            throw new SQLException("Not a wrapper for " + iface.getName());
        // This object is checked first, so for any type both implement, such as Statement, the
        // wrapper is returned rather than the inner statement.
        return iface.cast(iface.isInstance(this) ? this : statement);
    }
}
