/*
 * Wraps a driver PreparedStatement and forwards each JDBC call to it unchanged, returning whatever
 * it returns. Every forwarded call catches SQLException and throws a new one carrying the same
 * message, SQLState, vendor code and the original as its cause; other exceptions pass through
 * untouched. The wrapped statement and a SnpsXmlConnection are kept in two fields set through
 * overridable setters, and a handful of extra methods at the end return fixed values without
 * touching the statement.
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
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Abstract, so only subclasses are built; they reach the delegate and the connection through the
 * package getters and protected setters.
 */
abstract class XmlStatementWrapper
	implements PreparedStatement
{
	private SnpsXmlConnection connection;
	private PreparedStatement statement;

	/**
	 * Calls setStatement and then setConnection. Because these setters can be overridden, a
	 * subclass override runs before that subclass's own fields are initialised. A null statement
	 * is stored as is and makes every forwarded call throw NullPointerException, which the catch
	 * blocks do not handle.
	 */
	protected XmlStatementWrapper(PreparedStatement preparedstatement, SnpsXmlConnection xmlconnection)
	{
		setStatement(preparedstatement);
		setConnection(xmlconnection);
	}

	/**
	 * Runs SQL text directly on the wrapped statement; the returned result set is the driver's own
	 * object and is not wrapped by this class.
	 */
	public ResultSet executeQuery(String s)
		throws SQLException
	{
		try
		{
			return statement.executeQuery(s);
		}
		catch(SQLException e)
		{
			// A fresh exception is thrown rather than e itself, so callers that branch on SQLState
			// or error code still can, while the cause chain keeps the driver's stack trace.
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int executeUpdate(String s)
		throws SQLException
	{
		try
		{
			return statement.executeUpdate(s);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Closes only the wrapped statement. The stored SnpsXmlConnection stays open, and the
	 * statement field still refers to the closed delegate.
	 */
	public void close()
		throws SQLException
	{
		try
		{
			statement.close();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getMaxFieldSize()
		throws SQLException
	{
		try
		{
			return statement.getMaxFieldSize();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * The limit is kept and enforced by the wrapped driver; this class holds no copy, so
	 * getMaxFieldSize reads it back from there.
	 */
	public void setMaxFieldSize(int i)
		throws SQLException
	{
		try
		{
			statement.setMaxFieldSize(i);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getMaxRows()
		throws SQLException
	{
		try
		{
			return statement.getMaxRows();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Under JDBC, zero means no row limit. A negative value is left for the driver to reject, and
	 * its SQLException is rewrapped below.
	 */
	public void setMaxRows(int i)
		throws SQLException
	{
		try
		{
			statement.setMaxRows(i);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setEscapeProcessing(boolean flag)
		throws SQLException
	{
		try
		{
			statement.setEscapeProcessing(flag);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getQueryTimeout()
		throws SQLException
	{
		try
		{
			return statement.getQueryTimeout();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * The value is in seconds and is passed on without any check.
	 */
	public void setQueryTimeout(int i)
		throws SQLException
	{
		try
		{
			statement.setQueryTimeout(i);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Forwarded at once, so it can be called from another thread while an execute runs on the
	 * wrapped statement, as far as the driver allows.
	 */
	public void cancel()
		throws SQLException
	{
		try
		{
			statement.cancel();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * The warning chain is the wrapped statement's own; this layer adds no warnings and clears
	 * none except through clearWarnings.
	 */
	public SQLWarning getWarnings()
		throws SQLException
	{
		try
		{
			return statement.getWarnings();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void clearWarnings()
		throws SQLException
	{
		try
		{
			statement.clearWarnings();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setCursorName(String s)
		throws SQLException
	{
		try
		{
			statement.setCursorName(s);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * A true result means a result set waits in getResultSet, and false means an update count
	 * waits in getUpdateCount. Both read state held by the wrapped statement, so the driver's
	 * required call order applies here unchanged.
	 */
	public boolean execute(String s)
		throws SQLException
	{
		try
		{
			return statement.execute(s);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public ResultSet getResultSet()
		throws SQLException
	{
		try
		{
			return statement.getResultSet();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getUpdateCount()
		throws SQLException
	{
		try
		{
			return statement.getUpdateCount();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Moves the wrapped statement on to its next result; under JDBC this closes the current result
	 * set.
	 */
	public boolean getMoreResults()
		throws SQLException
	{
		try
		{
			return statement.getMoreResults();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getFetchDirection()
		throws SQLException
	{
		try
		{
			return statement.getFetchDirection();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setFetchDirection(int i)
		throws SQLException
	{
		try
		{
			statement.setFetchDirection(i);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getFetchSize()
		throws SQLException
	{
		try
		{
			return statement.getFetchSize();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * A hint only; the driver may ignore it, and this layer does not store it.
	 */
	public void setFetchSize(int i)
		throws SQLException
	{
		try
		{
			statement.setFetchSize(i);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getResultSetConcurrency()
		throws SQLException
	{
		try
		{
			return statement.getResultSetConcurrency();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int getResultSetType()
		throws SQLException
	{
		try
		{
			return statement.getResultSetType();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Queued on the wrapped statement's batch; executeBatch later runs that queue and returns the
	 * driver's per-command counts.
	 */
	public void addBatch(String s)
		throws SQLException
	{
		try
		{
			statement.addBatch(s);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void clearBatch()
		throws SQLException
	{
		try
		{
			statement.clearBatch();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int[] executeBatch()
		throws SQLException
	{
		try
		{
			return statement.executeBatch();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Returns the wrapped statement's own Connection, not the SnpsXmlConnection held in this
	 * object; getSnpsConnection gives that one.
	 */
	public Connection getConnection()
		throws SQLException
	{
		try
		{
			return statement.getConnection();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Runs the precompiled statement with the parameters set so far; parameters that were never
	 * set are the driver's to reject.
	 */
	public ResultSet executeQuery()
		throws SQLException
	{
		try
		{
			return statement.executeQuery();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public int executeUpdate()
		throws SQLException
	{
		try
		{
			return statement.executeUpdate();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Parameter indexes start at 1 as in JDBC, and j is a java.sql.Types code.
	 */
	public void setNull(int i, int j)
		throws SQLException
	{
		try
		{
			statement.setNull(i, j);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setBoolean(int i, boolean flag)
		throws SQLException
	{
		try
		{
			statement.setBoolean(i, flag);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setByte(int i, byte byte0)
		throws SQLException
	{
		try
		{
			statement.setByte(i, byte0);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setShort(int i, short word0)
		throws SQLException
	{
		try
		{
			statement.setShort(i, word0);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setInt(int i, int j)
		throws SQLException
	{
		try
		{
			statement.setInt(i, j);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setLong(int i, long l)
		throws SQLException
	{
		try
		{
			statement.setLong(i, l);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setFloat(int i, float f)
		throws SQLException
	{
		try
		{
			statement.setFloat(i, f);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setDouble(int i, double d)
		throws SQLException
	{
		try
		{
			statement.setDouble(i, d);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setBigDecimal(int i, BigDecimal bigdecimal)
		throws SQLException
	{
		try
		{
			statement.setBigDecimal(i, bigdecimal);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setString(int i, String s)
		throws SQLException
	{
		try
		{
			statement.setString(i, s);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setBytes(int i, byte abyte0[])
		throws SQLException
	{
		try
		{
			statement.setBytes(i, abyte0);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setDate(int i, Date date)
		throws SQLException
	{
		try
		{
			statement.setDate(i, date);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setTime(int i, Time time)
		throws SQLException
	{
		try
		{
			statement.setTime(i, time);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setTimestamp(int i, Timestamp timestamp)
		throws SQLException
	{
		try
		{
			statement.setTimestamp(i, timestamp);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * The stream is handed over, not read here. The driver reads j bytes from it, so it has to
	 * stay open until the statement executes.
	 */
	public void setAsciiStream(int i, InputStream inputstream, int j)
		throws SQLException
	{
		try
		{
			statement.setAsciiStream(i, inputstream, j);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * @deprecated Method setUnicodeStream is deprecated
	 */

	public void setUnicodeStream(int i, InputStream inputstream, int j)
		throws SQLException
	{
		// Forwarded despite being deprecated; whether it still works depends on the wrapped
		// driver.
		try
		{
			statement.setUnicodeStream(i, inputstream, j);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setBinaryStream(int i, InputStream inputstream, int j)
		throws SQLException
	{
		try
		{
			statement.setBinaryStream(i, inputstream, j);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Drops every parameter value on the wrapped statement, so each index has to be set again
	 * before the next execute.
	 */
	public void clearParameters()
		throws SQLException
	{
		try
		{
			statement.clearParameters();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * j is the target Types code and k the scale used for decimal and numeric targets.
	 */
	public void setObject(int i, Object obj, int j, int k)
		throws SQLException
	{
		try
		{
			statement.setObject(i, obj, j, k);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setObject(int i, Object obj, int j)
		throws SQLException
	{
		try
		{
			statement.setObject(i, obj, j);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setObject(int i, Object obj)
		throws SQLException
	{
		try
		{
			statement.setObject(i, obj);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Same result meaning as execute(String), but for the precompiled statement and its bound
	 * parameters.
	 */
	public boolean execute()
		throws SQLException
	{
		try
		{
			return statement.execute();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void addBatch()
		throws SQLException
	{
		try
		{
			statement.addBatch();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setCharacterStream(int i, Reader reader, int j)
		throws SQLException
	{
		try
		{
			statement.setCharacterStream(i, reader, j);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setRef(int i, Ref ref)
		throws SQLException
	{
		try
		{
			statement.setRef(i, ref);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setBlob(int i, Blob blob)
		throws SQLException
	{
		try
		{
			statement.setBlob(i, blob);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setClob(int i, Clob clob)
		throws SQLException
	{
		try
		{
			statement.setClob(i, clob);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setArray(int i, Array array)
		throws SQLException
	{
		try
		{
			statement.setArray(i, array);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Describes the columns the prepared query would return; a driver may give null when it cannot
	 * tell before execution.
	 */
	public ResultSetMetaData getMetaData()
		throws SQLException
	{
		try
		{
			return statement.getMetaData();
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * The Calendar tells the driver which time zone to use when it builds the stored value.
	 */
	public void setDate(int i, Date date, Calendar calendar)
		throws SQLException
	{
		try
		{
			statement.setDate(i, date, calendar);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setTime(int i, Time time, Calendar calendar)
		throws SQLException
	{
		try
		{
			statement.setTime(i, time, calendar);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setTimestamp(int i, Timestamp timestamp, Calendar calendar)
		throws SQLException
	{
		try
		{
			statement.setTimestamp(i, timestamp, calendar);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	public void setNull(int i, int j, String s)
		throws SQLException
	{
		try
		{
			statement.setNull(i, j, s);
		}
		catch(SQLException e)
		{
			throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
		}
	}

	/**
	 * Package access to the connection set at construction or later through setConnection.
	 */
	SnpsXmlConnection getSnpsConnection()
	{
	    return connection;
	}

	protected void setConnection(SnpsXmlConnection xmlconnection)
	{
	    connection = xmlconnection;
	}

	PreparedStatement getStatement()
	{
	    return statement;
	}

	/**
	 * Replacing the delegate redirects every later forwarded call, and nothing here closes the
	 * previous statement.
	 */
	protected void setStatement(PreparedStatement preparedstatement)
	{
	    statement = preparedstatement;
	}

    /**
     * The extra methods from here down never reach the wrapped statement. Whatever the arguments,
     * the execute variants return false, the update variants 0, getKeys null, supportsMoreResults
     * false and getResultCount 0. Their String parameter named statement shadows the field.
     */
    public boolean executeWithAutoKeys(String statement, int autoKeys) throws SQLException
    {
        return false;
    }

    public boolean executeWithColumnIndexes(String statement, int[] columnIndexes) throws SQLException
    {
        return false;
    }

    public boolean executeWithColumnNames(String statement, String[] columnNames) throws SQLException
    {
        return false;
    }

    public int executeUpdateWithAutoKeys(String statement, int autoKeys) throws SQLException
    {
        return 0;
    }

    public int executeUpdateWithColumnIndexes(String statement, int[] columnIndexes) throws SQLException
    {
        return 0;
    }

    public int executeUpdateWithColumnNames(String statement, String[] columnNames) throws SQLException
    {
        return 0;
    }

    public ResultSet getKeys() throws SQLException
    {
        return null;
    }

    /**
     * Both arguments are ignored, and no URL is set on the wrapped statement.
     */
    public void setUrlParameter(int i, URL url) throws SQLException
    {
        
    }

    public boolean supportsMoreResults(int current) throws SQLException
    {
        return false;
    }

    public int getResultCount() throws SQLException
    {
        return 0;
    }
}
