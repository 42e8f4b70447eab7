/*
 * Wraps one Connection and passes JDBC calls through to it, leaving the four savepoint methods for
 * subclasses to supply. The delegate is the only state. The constructor stores it through
 * setDelegate, and each forwarding method reads the field at call time, so a later setDelegate
 * sends all following calls to the new connection. The methods up to setAutoCommit throw a new
 * SQLException with the delegate's message, SQLState and vendor code, while the methods from abort
 * on let the delegate's errors through as thrown. isWrapperFor and unwrap look one level deep, at
 * the wrapper itself and its delegate.
 */
package com.torrorix.jdbc.driver.xml;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Connection that forwards its calls to a delegate connection and rethrows
 * its SQL errors as new SQLExceptions with their message, SQLState and vendor code.
 */
abstract class DelegatingConnection implements Connection {

	/**
	 * Goes through setDelegate rather than assigning the field, so a subclass override of
	 * setDelegate runs here, before that subclass's own field initializers. The argument is not
	 * checked, and a null delegate makes each forwarding call fail with NullPointerException.
	 */
	protected DelegatingConnection(Connection p0) {
		super();
		setDelegate(p0);
	}
	/**
	 * @see java.sql.Connection#setReadOnly(boolean)
	 */
	public void setReadOnly(boolean arg0) throws SQLException {
		try {
			delegate.setReadOnly(arg0);
		} catch (SQLException sql_e) {
			// The delegate error is the cause of the new one. Every forwarding method below
			// rewrites its errors the same way.
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#prepareCall(java.lang.String, int, int)
	 */
	public CallableStatement prepareCall(
		String arg0,
		int arg1,
		int arg2)
		throws SQLException {
			try {
				// The delegate's statement is returned as is, with no wrapper around it.
				return delegate.prepareCall(arg0, arg1, arg2);
			} catch (SQLException sql_e) {
				// The new exception keeps the delegate's exception as its cause. Any chain the
				// delegate linked through setNextException is not copied, so getNextException on
				// the new exception returns null.
				throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
			}
	}
	/**
	 * @see java.sql.Connection#prepareCall(java.lang.String)
	 */
	public CallableStatement prepareCall(String arg0) throws SQLException {
		try {
			return delegate.prepareCall(arg0);
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#getMetaData()
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		try {
			return delegate.getMetaData();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#setTypeMap(java.util.Map)
	 */
	public void setTypeMap(Map arg0) throws SQLException {
		try {
			delegate.setTypeMap(arg0);
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#isReadOnly()
	 */
	public boolean isReadOnly() throws SQLException {
		try {
			return delegate.isReadOnly();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#clearWarnings()
	 */
	public void clearWarnings() throws SQLException {
		try {
			delegate.clearWarnings();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#isClosed()
	 */
	public boolean isClosed() throws SQLException {
		try {
			return delegate.isClosed();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#commit()
	 */
	public void commit() throws SQLException {
		try {
			// No transaction state is kept here, so commit, rollback, getAutoCommit and the
			// isolation level always act on the delegate's current settings.
			delegate.commit();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#close()
	 */
	public void close() throws SQLException {
		try {
			// Closing the wrapper closes the delegate, but the field keeps its reference, so
			// isClosed afterwards still asks that same connection.
			delegate.close();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#rollback()
	 */
	public void rollback() throws SQLException {
		try {
			delegate.rollback();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#nativeSQL(java.lang.String)
	 */
	public String nativeSQL(String arg0) throws SQLException {
		try {
			return delegate.nativeSQL(arg0);
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#prepareStatement(java.lang.String, int, int)
	 */
	public PreparedStatement prepareStatement(
		String arg0,
		int arg1,
		int arg2)
		throws SQLException {
			try {
				return delegate.prepareStatement(arg0, arg1, arg2);
			} catch (SQLException sql_e) {
				throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
			}
	}
	/**
	 * @see java.sql.Connection#prepareStatement(java.lang.String)
	 */
	public PreparedStatement prepareStatement(String arg0)
		throws SQLException {
			try {
				return delegate.prepareStatement(arg0);
			} catch (SQLException sql_e) {
				throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
			}
	}
	/**
	 * @see java.sql.Connection#getCatalog()
	 */
	public String getCatalog() throws SQLException {
			try {
				return delegate.getCatalog();
			} catch (SQLException sql_e) {
				throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
			}
	}
	/**
	 * @see java.sql.Connection#getWarnings()
	 */
	public SQLWarning getWarnings() throws SQLException {
		try {
			// Warnings are read from the delegate's chain, which is the same chain clearWarnings
			// empties.
			return delegate.getWarnings();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#setCatalog(java.lang.String)
	 */
	public void setCatalog(String arg0) throws SQLException {
		try {
			delegate.setCatalog(arg0);
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#getAutoCommit()
	 */
	public boolean getAutoCommit() throws SQLException {
			try {
				return delegate.getAutoCommit();
			} catch (SQLException sql_e) {
				throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
			}
	}
	/**
	 * @see java.sql.Connection#getTypeMap()
	 */
	public Map getTypeMap() throws SQLException {
		try {
			return delegate.getTypeMap();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#createStatement(int, int)
	 */
	public Statement createStatement(int arg0, int arg1)
		throws SQLException {
			try {
				return delegate.createStatement(arg0, arg1);
			} catch (SQLException sql_e) {
				throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
			}
	}
	/**
	 * @see java.sql.Connection#createStatement()
	 */
	public Statement createStatement() throws SQLException {
			try {
				return delegate.createStatement();
			} catch (SQLException sql_e) {
				throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
			}
	}
	/**
	 * @see java.sql.Connection#setTransactionIsolation(int)
	 */
	public void setTransactionIsolation(int arg0) throws SQLException {
		try {
			delegate.setTransactionIsolation(arg0);
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#getTransactionIsolation()
	 */
	public int getTransactionIsolation() throws SQLException {
		try {
			return delegate.getTransactionIsolation();
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * @see java.sql.Connection#setAutoCommit(boolean)
	 */
	public void setAutoCommit(boolean arg0) throws SQLException {
		try {
			delegate.setAutoCommit(arg0);
		} catch (SQLException sql_e) {
			throw new SQLException(sql_e.getMessage(), sql_e.getSQLState(), sql_e.getErrorCode(), sql_e);
		}
	}
	/**
	 * This is the single connection that every forwarding call reaches. It is not final, because
	 * setDelegate may replace it.
	 */
	private Connection delegate;
	
	/**
	 * @return Returns the delegate.
	 */
	Connection getDelegate() {
		// Package-private, so only classes in this package can reach the raw delegate and call it
		// without the exception rewriting.
		return delegate;
	}
	/**
	 * @param p0 The delegate to set.
	 */
	protected void setDelegate(Connection p0) {
		// Replacing the delegate does not close the previous connection, so whoever held it still
		// has to close it.
		delegate = p0;
	}

    public Statement createStatement(int paramInt1, int paramInt2, int paramInt3) throws SQLException {
		return null;
	}
	public int getHoldability() throws SQLException {
		return 0;
	}
	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return null;
	}
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return null;
	}
	public PreparedStatement prepareStatement(String arg0, int paramInt) throws SQLException {
		return null;
	}
	public PreparedStatement prepareStatement(String arg0, int[] paramArrayOfInt) throws SQLException {
		return null;
	}
	public PreparedStatement prepareStatement(String arg0, String[] paramArrayOfString) throws SQLException {
		return null;
	}
	/**
	 * Savepoint operations are not passed through here, so each concrete subclass must implement
	 * all four.
	 */
	public abstract Savepoint setSavepoint(String paramString) throws SQLException;
    public abstract Savepoint setSavepoint() throws SQLException;
    public abstract void rollback(Savepoint paramSavepoint) throws SQLException;
	public abstract void releaseSavepoint(Savepoint arg0) throws SQLException;
	public void setHoldability(int arg0) throws SQLException{}

	public void abort(Executor executor) throws SQLException {
		// From here on each method calls the delegate with no try/catch, so an SQLException from
		// the delegate reaches the caller as the same object, not a copy.
		delegate.abort(executor);
	}
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return delegate.createArrayOf(typeName, elements);
	}
	public Blob createBlob() throws SQLException {
		return delegate.createBlob();
	}
	public Clob createClob() throws SQLException {
		return delegate.createClob();
	}
	public NClob createNClob() throws SQLException {
		return delegate.createNClob();
	}
	public SQLXML createSQLXML() throws SQLException {
		return delegate.createSQLXML();
	}
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return delegate.createStruct(typeName, attributes);
	}
	public Properties getClientInfo() throws SQLException {
		return delegate.getClientInfo();
	}
	public String getClientInfo(String name) throws SQLException {
		return delegate.getClientInfo(name);
	}
	public int getNetworkTimeout() throws SQLException {
		return delegate.getNetworkTimeout();
	}
	public String getSchema() throws SQLException {
		return delegate.getSchema();
	}
	public boolean isValid(int timeout) throws SQLException {
		return delegate.isValid(timeout);
	}
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		// The delegate's Connection.setClientInfo declares only SQLClientInfoException, so that
		// exception passes straight through with nothing to convert.
		delegate.setClientInfo(properties);
	}
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		delegate.setClientInfo(name, value);
	}
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		delegate.setNetworkTimeout(executor, milliseconds);
	}
	public void setSchema(String schema) throws SQLException {
		delegate.setSchema(schema);
	}
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Checks only this object and its direct delegate, not anything the delegate wraps.
		// Example: for Connection.class the first test is already true, because the wrapper is
		// itself a Connection.
		return iface.isInstance(this) || iface.isInstance(delegate);
	}
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (!isWrapperFor(iface))
			throw new SQLException("Not a wrapper for " + iface.getName());
		// When both the wrapper and the delegate match, the wrapper wins, so
		// unwrap(Connection.class) returns this object, not the delegate. A null iface throws
		// NullPointerException at the isInstance call.
		return iface.cast(iface.isInstance(this) ? this : delegate);
	}
}
