/*
 * Forwards JDBC Connection calls to a wrapped connection held in one field, so a subclass can
 * change only the calls it needs. Each forwarding method calls the same-named method on the
 * current delegate and returns its result unchanged. When the delegate throws SQLException, it is
 * caught and rethrown as a new SQLException with the same message, SQLState and vendor code, and
 * with the original as cause. The constructor sets the delegate and setDelegate can replace it
 * later, so each call goes to whichever connection is installed at the moment of the call.
 */
package com.torrorix.jdbc.driver.xml;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Map;

abstract class DelegatingConnection implements Connection {

    /**
     * Target of every forwarding call. Nothing checks it for null: a NullPointerException from a
     * null delegate passes through uncaught, because only SQLException is rewrapped.
     */
    private Connection delegate;

    /**
     * Goes through setDelegate rather than assigning the field, so a subclass that overrides
     * setDelegate also sees the first connection.
     */
    protected DelegatingConnection(Connection paramConnection) {
        super();
        setDelegate(paramConnection);
    }

    public void setReadOnly(boolean paramBoolean) throws SQLException {
        try {
            delegate.setReadOnly(paramBoolean);
        }
        catch (SQLException se) {
            // Keeping message, SQLState and vendor code means callers that test these still see
            // the delegate's values. The new exception starts with an empty next-exception chain,
            // so the original's chain is reached only through getCause.
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public CallableStatement prepareCall(String s, int i, int j) throws SQLException {
        try {
            // The statement returned is the delegate's own object and is not wrapped here. Calls
            // made on it go straight to the delegate, and its SQLExceptions are not rewrapped.
            return delegate.prepareCall(s, i, j);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public CallableStatement prepareCall(String s) throws SQLException {
        try {
            return delegate.prepareCall(s);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        try {
            // Returns the delegate's metadata object. Under the JDBC contract, its getConnection
            // names the delegate rather than this wrapper.
            return delegate.getMetaData();
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void setTypeMap(Map paramMap) throws SQLException {
        try {
            delegate.setTypeMap(paramMap);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public boolean isReadOnly() throws SQLException {
        try {
            return delegate.isReadOnly();
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void clearWarnings() throws SQLException {
        try {
            delegate.clearWarnings();
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public boolean isClosed() throws SQLException {
        try {
            return delegate.isClosed();
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void commit() throws SQLException {
        try {
            // Transaction control belongs wholly to the delegate. Commit and rollback act on
            // whatever connection setDelegate last installed, so after a swap the old connection's
            // pending work can no longer be reached through this wrapper.
            delegate.commit();
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void close() throws SQLException {
        try {
            // This class keeps no closed flag of its own. isClosed therefore answers from the
            // delegate, and calls made after close still reach the delegate, which decides how to
            // fail.
            delegate.close();
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void rollback() throws SQLException {
        try {
            delegate.rollback();
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public String nativeSQL(String s) throws SQLException {
        try {
            return delegate.nativeSQL(s);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public PreparedStatement prepareStatement(String s, int i, int j) throws SQLException {
        try {
            // The type and concurrency ints pass through without range checks, so an unsupported
            // value is reported only by the delegate, rewrapped. The returned statement is
            // unwrapped, as with prepareCall.
            return delegate.prepareStatement(s, i, j);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public PreparedStatement prepareStatement(String s) throws SQLException {
        try {
            return delegate.prepareStatement(s);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public String getCatalog() throws SQLException {
        try {
            return (delegate.getCatalog());
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public SQLWarning getWarnings() throws SQLException {
        try {
            // Hands back the delegate's warning chain, and clearWarnings clears it on the delegate
            // too, since this class stores no warnings.
            return (delegate.getWarnings());
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void setCatalog(String s) throws SQLException {
        try {
            delegate.setCatalog(s);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public boolean getAutoCommit() throws SQLException {
        try {
            return (delegate.getAutoCommit());
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public Map getTypeMap() throws SQLException {
        try {
            return (delegate.getTypeMap());
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public Statement createStatement(int i, int j) throws SQLException {
        try {
            // Like the prepare methods, this passes both ints through unchecked and returns the
            // delegate's statement unwrapped.
            return (delegate.createStatement(i, j));
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public Statement createStatement() throws SQLException {
        try {
            return (delegate.createStatement());
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void setTransactionIsolation(int i) throws SQLException {
        try {
            // The isolation level is passed unchecked; a level the delegate rejects surfaces as
            // its SQLException, rewrapped.
            delegate.setTransactionIsolation(i);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public int getTransactionIsolation() throws SQLException {
        try {
            return (delegate.getTransactionIsolation());
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    public void setAutoCommit(boolean paramBoolean) throws SQLException {
        try {
            delegate.setAutoCommit(paramBoolean);
        }
        catch (SQLException se) {
            throw new SQLException(se.getMessage(), se.getSQLState(), se.getErrorCode(), se);
        }
    }

    /**
     * Package-private, so only classes in this package can reach the raw connection and call it
     * without the rewrapping.
     */
    Connection getDelegate() {
        return delegate;
    }

    /**
     * Replaces the target of every later forwarding call. The previous connection is not closed
     * here, so whoever holds it must close it.
     */
    protected void setDelegate(Connection conn) {
        delegate = conn;
    }

    public Statement createStatementWithHoldability(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return null;
    }

    public int getUnsupportedCount() throws SQLException {
        return 0;
    }

    public CallableStatement prepareCallWithHoldability(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return null;
    }

    public PreparedStatement prepareStatementWithHoldability(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return null;
    }

    public PreparedStatement prepareStatementWithKeys(String sql, int autoGeneratedKeys) throws SQLException {
        return null;
    }

    public PreparedStatement prepareStatementWithColumnIndexes(String sql, int[] columnIndexes) throws SQLException {
        return null;
    }

    public PreparedStatement prepareStatementWithColumnNames(String sql, String[] columnNames) throws SQLException {
        return null;
    }

    public void ignoreHoldability(int i) throws SQLException {
    }
}
