/*
 * Adapts a CallableStatement held in cs, paired with a SnpsXmlConnection held in cnxt; the
 * constructor stores both through protected setters. Most index-based calls and statement controls
 * go to cs. In the earlier methods each call sits in a try that turns a SQLException into a new
 * one with the same message, SQLState, vendor code and cause. The later methods call cs bare.
 * Setters by name do nothing and getters by name return null, false or zero, so named values never
 * reach cs. getParameterMetaData stays abstract.
 */
package com.torrorix.jdbc.driver.xml;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wraps a CallableStatement and forwards every index-based JDBC call to it. The name-based
 * (String parameterName) overloads and the URL accessors are answered locally with fixed values
 * and never reach the wrapped statement.
 */
abstract class SnpsXmlCallableStatementBase implements CallableStatement
{
	/**
	 * Owning connection. No JDBC method of this class reads it; it only comes back through
	 * getSnpsConnection, which the subclass returns from getConnection.
	 */
	private SnpsXmlConnection	cnxt;
	/**
	 * Target of every forwarding call. It is not null-checked, so with a null here each forwarding
	 * method throws NullPointerException, which the catch blocks for SQLException let through.
	 */
	private CallableStatement	cs;

	/**
	 * Goes through the overridable setters rather than the fields, statement first; a subclass
	 * overriding either setter runs that code before its own field initializers, so it cannot rely
	 * on them there.
	 */
	protected SnpsXmlCallableStatementBase(CallableStatement statement, SnpsXmlConnection connection)
	{
		setStatement(statement);
		setSnpsConnection(connection);
	}

	/**
	 * These helpers read neither field and ignore their arguments: the check and is- methods
	 * return false, getIntAt and the count methods 0 and getOutputResultSet null, regardless of
	 * anything set on cs.
	 */
	public boolean checkIntArrayArg(String argName, int[] value)
		throws SQLException
	{
		return false;
	}

	public boolean checkStringArrayArg(String argName, String[] value)
		throws SQLException
	{
		return false;
	}

	public int getIntAt(String argName, int pos)
		throws SQLException
	{
		return 0;
	}

	public int countIntArrayArg(String argName, int[] value)
		throws SQLException
	{
		return 0;
	}

	public int countStringArrayArg(String argName, String[] value)
		throws SQLException
	{
		return 0;
	}

	public ResultSet getOutputResultSet()
		throws SQLException
	{
		return null;
	}

	/**
	 * Returns false even for an index already passed to registerOutParameter(int, ...), since cs
	 * is not asked.
	 */
	public boolean isOutputIndex(int index)
		throws SQLException
	{
		return false;
	}

	/**
	 * Gives false whether or not any setter, by name or by index, has run for argName.
	 */
	public boolean isParameterSet(String argName, int format)
		throws SQLException
	{
		return false;
	}

	/**
	 * Always returns zero (0)
	 */
	public int getParameterCount()
		throws SQLException
	{
		return 0;
	}

	/**
	 * The named-parameter methods from here on implement CallableStatement's by-name overloads.
	 * Each one discards its arguments and nothing reaches the wrapped statement.
	 */
	public void registerOutParameter(String parameterName, int arg1) throws SQLException
	{
		;
	};

	public void registerOutParameter(String parameterName, int arg1, int arg2) throws SQLException
	{
		;
	};

	public void registerOutParameter(String parameterName, int arg1, String arg2) throws SQLException
	{
		;
	};

	/**
	 * Example: setByte("flag", (byte) 1) records nothing, so a following execute sees only values
	 * bound by index on cs, and clearParameters has nothing of it to undo.
	 */
	public void setByte(String parameterName, byte value) throws SQLException
	{
		;
	};

	public void setBytes(String parameterName, byte[] value) throws SQLException
	{
		;
	};

	public void setNull(String parameterName, int nullType, String typeName) throws SQLException
	{
		;
	};

	public void setNull(String parameterName, int nullType) throws SQLException
	{
		;
	};

	/**
	 * The stream is neither read nor closed here, so the caller keeps ownership of it and byteLen
	 * has no effect.
	 */
	public void setAsciiStream(String parameterName, InputStream value, int byteLen) throws SQLException
	{
		;
	};

	public void setBigDecimal(String parameterName, BigDecimal value) throws SQLException
	{
		;
	};

	public void setBinaryStream(String parameterName, InputStream value, int byteLen) throws SQLException
	{
		;
	};

	public void setBoolean(String parameterName, boolean value) throws SQLException
	{
		;
	};

	public void setCharacterStream(String parameterName, Reader reader, int len) throws SQLException
	{
		;
	};

	/**
	 * cal is ignored along with the date, so no time-zone conversion takes place.
	 */
	public void setDate(String parameterName, Date value, Calendar cal) throws SQLException
	{
		;
	};

	public void setDate(String parameterName, Date value) throws SQLException
	{
		;
	};

	public void setDouble(String parameterName, double value) throws SQLException
	{
		;
	};

	public void setFloat(String parameterName, float value) throws SQLException
	{
		;
	};

	public void setInt(String parameterName, int value) throws SQLException
	{
		;
	};

	public void setLong(String parameterName, long value) throws SQLException
	{
		;
	};

	/**
	 * type and decimal are ignored and no conversion of value is tried, so even an object that
	 * could not be converted raises no SQLException.
	 */
	public void setObject(String parameterName, Object value, int type, int decimal) throws SQLException
	{
		;
	};

	public void setObject(String parameterName, Object value, int type) throws SQLException
	{
		;
	};

	public void setObject(String parameterName, Object value) throws SQLException
	{
		;
	};

	public void setShort(String parameterName, short value) throws SQLException
	{
		;
	};

	public void setString(String parameterName, String s) throws SQLException
	{
		;
	};

	public void setTime(String parameterName, Time t, Calendar cal) throws SQLException
	{
		;
	};

	public void setTime(String parameterName, Time t) throws SQLException
	{
		;
	};

	public void setTimestamp(String parameterName, Timestamp t, Calendar cal) throws SQLException
	{
		;
	};

	public void setTimestamp(String parameterName, Timestamp t) throws SQLException
	{
		;
	};

	/**
	 * Queues the values currently bound by index on cs as one batch entry; setters by name add
	 * nothing to it.
	 */
	public void addBatch()
		throws SQLException
	{
		try
		{
			cs.addBatch();
		}
		catch (SQLException ex)
		{
			// The rewrap keeps the SQLState, vendor error code, cause and any chained next
			// exceptions, so callers can branch on them.
			SQLException wrapped = new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
			wrapped.setNextException(ex.getNextException());
			throw wrapped;
		}
	}

	/**
	 * Adds raw SQL to the batch of cs; the string is passed as given, with no checking or escaping
	 * here.
	 */
	public void addBatch(String sql)
		throws SQLException
	{
		try
		{
			cs.addBatch(sql);
		}
		catch (SQLException ex)
		{
			// Same rewrap as addBatch() but without copying the next-exception chain; a caller
			// walking getNextException on this exception stops at once and must go through
			// getCause to reach the chain from cs.
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void cancel()
		throws SQLException
	{
		try
		{
			cs.cancel();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void clearBatch()
		throws SQLException
	{
		try
		{
			// Empties the batch held by cs, which is the only place addBatch entries are kept.
			cs.clearBatch();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void clearParameters()
		throws SQLException
	{
		try
		{
			// Clears only values bound by index on cs; the setters by name stored nothing, so
			// nothing of theirs remains to clear.
			cs.clearParameters();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void clearWarnings()
		throws SQLException
	{
		try
		{
			// Clears the warnings on cs, the same place getWarnings reads them from, so the two
			// stay consistent.
			cs.clearWarnings();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void close()
		throws SQLException
	{
		try
		{
			// Closes cs only; cnxt is left open and still referenced, and cs stays in the field,
			// so isClosed afterwards reports the state of cs.
			cs.close();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public boolean execute()
		throws SQLException
	{
		try
		{
			// The boolean comes straight from cs: true when the first result is a ResultSet, false
			// for an update count or no result, per JDBC.
			return cs.execute();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public boolean execute(String sql)
		throws SQLException
	{
		try
		{
			return cs.execute(sql);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int[] executeBatch()
		throws SQLException
	{
		try
		{
			// The update-count array is returned as cs produced it. A BatchUpdateException from cs
			// is rewrapped as a plain SQLException, so its per-command counts are reachable only
			// through getCause.
			return cs.executeBatch();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Declared abstract so each concrete subclass must supply it; nothing in this class calls it.
	 */
	public abstract ParameterMetaData getParameterMetaData()
		throws SQLException;

	public ResultSet executeQuery()
		throws SQLException
	{
		try
		{
			// The ResultSet from cs is returned as is, not wrapped, so callers hold the result
			// object of the wrapped driver.
			return cs.executeQuery();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public ResultSet executeQuery(String sql)
		throws SQLException
	{
		try
		{
			return cs.executeQuery(sql);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int executeUpdate()
		throws SQLException
	{
		try
		{
			return cs.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int executeUpdate(String sql)
		throws SQLException
	{
		try
		{
			return cs.executeUpdate(sql);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}
	
	public ResultSetMetaData getMetaData()
		throws SQLException
	{
		try
		{
			// Describes the columns of the ResultSet from cs; it is independent of
			// getParameterCount, which stays at 0 whatever this returns.
			return cs.getMetaData();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public boolean getMoreResults()
		throws SQLException
	{
		try
		{
			// Moves cs to its next result and, per JDBC, closes the current ResultSet; any
			// ResultSet handed out earlier by executeQuery or getResultSet belongs to cs and is
			// affected too.
			return cs.getMoreResults();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Out-parameter registration is forwarded by index only. Named registration goes through the
	 * no-op by-name overloads above instead.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType)
		throws SQLException
	{
		try
		{
			cs.registerOutParameter(parameterIndex, sqlType);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * scale applies to DECIMAL and NUMERIC OUT values per JDBC; it is passed on unchecked.
	 */
	public void registerOutParameter(int parameterIndex, int sqlType, int scale)
		throws SQLException
	{
		try
		{
			cs.registerOutParameter(parameterIndex, sqlType, scale);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void registerOutParameter(int paramIndex, int sqlType, String typeName)
		throws SQLException
	{
		try
		{
			cs.registerOutParameter(paramIndex, sqlType, typeName);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * i is the 1-based parameter index; no range check happens here, so an out-of-range value
	 * fails inside cs and comes back rewrapped.
	 */
	public void setArray(int i, Array x)
		throws SQLException
	{
		try
		{
			cs.setArray(i, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * The stream is handed to cs; the wrapper keeps no reference to it and does not close it.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length)
		throws SQLException
	{
		try
		{
			cs.setAsciiStream(parameterIndex, x, length);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setBigDecimal(int parameterIndex, BigDecimal x)
		throws SQLException
	{
		try
		{
			cs.setBigDecimal(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setBinaryStream(int parameterIndex, InputStream x, int length)
		throws SQLException
	{
		try
		{
			cs.setBinaryStream(parameterIndex, x, length);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setBlob(int i, Blob x)
		throws SQLException
	{
		try
		{
			cs.setBlob(i, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setBoolean(int parameterIndex, boolean x)
		throws SQLException
	{
		try
		{
			cs.setBoolean(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setByte(int parameterIndex, byte x)
		throws SQLException
	{
		try
		{
			cs.setByte(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setBytes(int parameterIndex, byte[] x)
		throws SQLException
	{
		try
		{
			cs.setBytes(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length)
		throws SQLException
	{
		try
		{
			cs.setCharacterStream(parameterIndex, reader, length);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setClob(int i, Clob x)
		throws SQLException
	{
		try
		{
			cs.setClob(i, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setDate(int parameterIndex, Date x)
		throws SQLException
	{
		try
		{
			cs.setDate(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setDate(int parameterIndex, Date x, Calendar cal)
		throws SQLException
	{
		try
		{
			cs.setDate(parameterIndex, x, cal);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setDouble(int parameterIndex, double x)
		throws SQLException
	{
		try
		{
			cs.setDouble(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setFloat(int parameterIndex, float x)
		throws SQLException
	{
		try
		{
			cs.setFloat(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setInt(int parameterIndex, int x)
		throws SQLException
	{
		try
		{
			cs.setInt(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setLong(int parameterIndex, long x)
		throws SQLException
	{
		try
		{
			cs.setLong(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * sqlType is a java.sql.Types code passed on unchecked; any rejection comes from cs.
	 */
	public void setNull(int paramIndex, int sqlType)
		throws SQLException
	{
		try
		{
			cs.setNull(paramIndex, sqlType);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setNull(int paramIndex, int sqlType, String typeName)
		throws SQLException
	{
		try
		{
			cs.setNull(paramIndex, sqlType, typeName);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setObject(int parameterIndex, Object x)
		throws SQLException
	{
		try
		{
			cs.setObject(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType)
		throws SQLException
	{
		try
		{
			cs.setObject(parameterIndex, x, targetSqlType);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale)
		throws SQLException
	{
		try
		{
			cs.setObject(parameterIndex, x, targetSqlType, scale);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setRef(int i, Ref x)
		throws SQLException
	{
		try
		{
			cs.setRef(i, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setShort(int parameterIndex, short x)
		throws SQLException
	{
		try
		{
			cs.setShort(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setString(int parameterIndex, String x)
		throws SQLException
	{
		try
		{
			cs.setString(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setTime(int parameterIndex, Time x)
		throws SQLException
	{
		try
		{
			cs.setTime(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setTime(int parameterIndex, Time x, Calendar cal)
		throws SQLException
	{
		try
		{
			cs.setTime(parameterIndex, x, cal);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setTimestamp(int parameterIndex, Timestamp x)
		throws SQLException
	{
		try
		{
			cs.setTimestamp(parameterIndex, x);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
		throws SQLException
	{
		try
		{
			cs.setTimestamp(parameterIndex, x, cal);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Forwarded as is although JDBC deprecates this setter; a driver that rejects it surfaces here
	 * as the rewrapped SQLException.
	 */
	public void setUnicodeStream(int parameterIndex, InputStream x, int length)
		throws SQLException
	{
		try
		{
			cs.setUnicodeStream(parameterIndex, x, length);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setURL(String parameterName, URL x) throws SQLException
	{
		;
	}

	public void setURL(int parameterIndex, URL x) throws SQLException
	{
		;
	}

	public Array getArray(int i)
		throws SQLException
	{
		try
		{
			return cs.getArray(i);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Getters by name from here on return null, false or zero without reading cs, so an OUT value
	 * is reachable only through its index overload.
	 */
	public Array getArray(String colName) throws SQLException
	{
		return null;
	};

	public BigDecimal getBigDecimal(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getBigDecimal(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * The scale overload is forwarded like the others; any rounding to scale is done by cs.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale)
		throws SQLException
	{
		try
		{
			return cs.getBigDecimal(parameterIndex, scale);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public BigDecimal getBigDecimal(String colName) throws SQLException
	{
		return null;
	};

	public Blob getBlob(int i)
		throws SQLException
	{
		try
		{
			return cs.getBlob(i);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Blob getBlob(String colName) throws SQLException
	{
		return null;
	};

	public Clob getClob(int i)
		throws SQLException
	{
		try
		{
			return cs.getClob(i);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Clob getClob(String colName) throws SQLException
	{
		return null;
	};

	public boolean getBoolean(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getBoolean(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * A false here cannot be told apart from a stored false, and wasNull afterwards still reflects
	 * the last read by index on cs, not this call.
	 */
	public boolean getBoolean(String colName) throws SQLException
	{
		return false;
	};

	public byte getByte(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getByte(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public byte getByte(String colName) throws SQLException
	{
		return 0;
	};

	public byte[] getBytes(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getBytes(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public byte[] getBytes(String colName) throws SQLException
	{
		return null;
	};

	public Date getDate(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getDate(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Date getDate(int parameterIndex, Calendar cal)
		throws SQLException
	{
		try
		{
			return cs.getDate(parameterIndex, cal);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Date getDate(String colName) throws SQLException
	{
		return null;
	};

	public Date getDate(String colName, Calendar cal) throws SQLException
	{
		return null;
	};

	public double getDouble(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getDouble(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public double getDouble(String colName) throws SQLException
	{
		return 0;
	};

	public float getFloat(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getFloat(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public float getFloat(String colName) throws SQLException
	{
		// (float) 0.0 equals 0.0f; the cast only narrows the double literal.
		return (float) 0.0;
	};

	public int getInt(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getInt(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getInt(String colName) throws SQLException
	{
		return 0;
	};

	public long getLong(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getLong(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public long getLong(String colName) throws SQLException
	{
		return 0;
	};

	public Object getObject(int i)
		throws SQLException
	{
		try
		{
			return cs.getObject(i);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * map goes to cs unchanged, raw type included, and supplies the mapping from SQL types to
	 * classes for this read.
	 */
	public Object getObject(int i, Map map)
		throws SQLException
	{
		try
		{
			return cs.getObject(i, map);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Object getObject(String colName) throws SQLException
	{
		return null;
	};

	public Object getObject(String colName, Map map) throws SQLException
	{
		return null;
	};

	public Ref getRef(int i)
		throws SQLException
	{
		try
		{
			return cs.getRef(i);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Ref getRef(String colName) throws SQLException
	{
		return null;
	};

	public short getShort(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getShort(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public short getShort(String colName) throws SQLException
	{
		return 0;
	};

	public String getString(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getString(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public String getString(String colName) throws SQLException
	{
		return null;
	};

	public Time getTime(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getTime(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Time getTime(int parameterIndex, Calendar cal)
		throws SQLException
	{
		try
		{
			return cs.getTime(parameterIndex, cal);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Time getTime(String colName) throws SQLException
	{
		return null;
	};

	public Time getTime(String colName, Calendar cal) throws SQLException
	{
		return null;
	};

	public Timestamp getTimestamp(int parameterIndex)
		throws SQLException
	{
		try
		{
			return cs.getTimestamp(parameterIndex);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal)
		throws SQLException
	{
		try
		{
			return cs.getTimestamp(parameterIndex, cal);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public Timestamp getTimestamp(String colName) throws SQLException
	{
		return null;
	};

	public Timestamp getTimestamp(String colName, Calendar cal) throws SQLException
	{
		return null;
	};

	/**
	 * Returns null even for an index registered as OUT, since cs is never consulted.
	 */
	public URL getURL(int parameterIndex) throws SQLException
	{
		return null;
	};

	public URL getURL(String parameterName) throws SQLException
	{
		return null;
	};
	
	/**
	 * Only warnings raised on cs appear; the methods by name add none, so a named call that did
	 * nothing leaves no trace here.
	 */
	public SQLWarning getWarnings()
		throws SQLException
	{
		try
		{
			return cs.getWarnings();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setCursorName(String name)
		throws SQLException
	{
		try
		{
			cs.setCursorName(name);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setEscapeProcessing(boolean enable)
		throws SQLException
	{
		try
		{
			cs.setEscapeProcessing(enable);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setFetchDirection(int direction)
		throws SQLException
	{
		try
		{
			cs.setFetchDirection(direction);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getFetchDirection()
		throws SQLException
	{
		try
		{
			return cs.getFetchDirection();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * rows is a hint passed to cs; the wrapper stores nothing, so getFetchSize reads the value
	 * back from cs.
	 */
	public void setFetchSize(int rows)
		throws SQLException
	{
		try
		{
			cs.setFetchSize(rows);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getFetchSize()
		throws SQLException
	{
		try
		{
			return cs.getFetchSize();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setMaxFieldSize(int max)
		throws SQLException
	{
		try
		{
			cs.setMaxFieldSize(max);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getMaxFieldSize()
		throws SQLException
	{
		try
		{
			return cs.getMaxFieldSize();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public void setMaxRows(int max)
		throws SQLException
	{
		try
		{
			cs.setMaxRows(max);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getMaxRows()
		throws SQLException
	{
		try
		{
			return cs.getMaxRows();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * seconds goes to cs, where 0 means no limit per JDBC; the wrapper adds no timeout of its own.
	 */
	public void setQueryTimeout(int seconds)
		throws SQLException
	{
		try
		{
			cs.setQueryTimeout(seconds);
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getQueryTimeout()
		throws SQLException
	{
		try
		{
			return cs.getQueryTimeout();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Returns the current ResultSet of cs, unwrapped; after getMoreResults moves on, one fetched
	 * earlier may already be closed.
	 */
	public ResultSet getResultSet()
		throws SQLException
	{
		try
		{
			return cs.getResultSet();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getResultSetConcurrency()
		throws SQLException
	{
		try
		{
			return cs.getResultSetConcurrency();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	public int getResultSetType()
		throws SQLException
	{
		try
		{
			return cs.getResultSetType();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Per JDBC, -1 from cs means the current result is a ResultSet or there are no more results;
	 * the value is passed through.
	 */
	public int getUpdateCount()
		throws SQLException
	{
		try
		{
			return cs.getUpdateCount();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Reflects the last getter that reached cs. Example: getInt(2) reads SQL NULL, then
	 * getString("x") returns null without touching cs, and wasNull still reports true from the
	 * getInt(2) read.
	 */
	public boolean wasNull()
		throws SQLException
	{
		try
		{
			return cs.wasNull();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Answers with the connection of cs, not cnxt; SnpsXmlCallableStatement overrides this to
	 * return cnxt instead.
	 */
	public Connection getConnection()
		throws SQLException
	{
		try
		{
			return cs.getConnection();
		}
		catch (SQLException ex)
		{
			throw new SQLException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode(), ex);
		}
	}

	/**
	 * Package-private read of cnxt; returns whatever the constructor or a later setSnpsConnection
	 * stored, null included.
	 */
	SnpsXmlConnection getSnpsConnection()
	{
		return cnxt;
	}

	/**
	 * Replaces cnxt with no check; afterwards the subclass getConnection returns the new value
	 * while cs keeps its own connection.
	 */
	protected void setSnpsConnection(SnpsXmlConnection cnxt)
	{
		this.cnxt = cnxt;
	}

	/**
	 * Package-private access to the raw cs, bypassing the rewrap of exceptions done by the methods
	 * above.
	 */
	CallableStatement getStatement()
	{
		return cs;
	}

	/**
	 * Swapping cs redirects every later forwarding call; the old statement is not closed here, so
	 * whoever swaps it keeps responsibility for it.
	 */
	protected void setStatement(CallableStatement cs)
	{
		this.cs = cs;
	}

	/**
	 * From here on calls reach cs with no try/catch, so its SQLException arrives with its own
	 * subclass type and next-exception chain, unlike the rewrapped methods above.
	 */
	public void closeOnCompletion()
		throws SQLException
	{
		cs.closeOnCompletion();
	}

	/**
	 * columnNames asks cs to make the generated keys of those columns available; they come back
	 * through getGeneratedKeys below.
	 */
	public boolean execute(String sql, String[] columnNames)
		throws SQLException
	{
		return cs.execute(sql, columnNames);
	}

	public boolean execute(String sql, int autoGeneratedKeys)
		throws SQLException
	{
		return cs.execute(sql, autoGeneratedKeys);
	}

	public boolean execute(String sql, int[] columnIndexes)
		throws SQLException
	{
		return cs.execute(sql, columnIndexes);
	}

	public int executeUpdate(String sql, String[] columnNames)
		throws SQLException
	{
		return cs.executeUpdate(sql, columnNames);
	}

	public int executeUpdate(String sql, int autoGeneratedKeys)
		throws SQLException
	{
		return cs.executeUpdate(sql, autoGeneratedKeys);
	}

	public int executeUpdate(String sql, int[] columnIndexes)
		throws SQLException
	{
		return cs.executeUpdate(sql, columnIndexes);
	}

	public Reader getCharacterStream(String parameterName)
		throws SQLException
	{
		return null;
	}

	public Reader getCharacterStream(int parameterIndex)
		throws SQLException
	{
		return cs.getCharacterStream(parameterIndex);
	}

	/**
	 * The keys ResultSet belongs to cs and is returned unwrapped.
	 */
	public ResultSet getGeneratedKeys()
		throws SQLException
	{
		return cs.getGeneratedKeys();
	}

	/**
	 * current takes one of Statement CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or
	 * CLOSE_ALL_RESULTS per JDBC; it is not checked here.
	 */
	public boolean getMoreResults(int current)
		throws SQLException
	{
		return cs.getMoreResults(current);
	}

	public Reader getNCharacterStream(String parameterName)
		throws SQLException
	{
		return null;
	}

	public Reader getNCharacterStream(int parameterIndex)
		throws SQLException
	{
		return cs.getNCharacterStream(parameterIndex);
	}

	public NClob getNClob(String parameterName)
		throws SQLException
	{
		return null;
	}

	public NClob getNClob(int parameterIndex)
		throws SQLException
	{
		return cs.getNClob(parameterIndex);
	}

	public String getNString(String parameterName)
		throws SQLException
	{
		return null;
	}

	public String getNString(int parameterIndex)
		throws SQLException
	{
		return cs.getNString(parameterIndex);
	}

	/**
	 * type is ignored and null is returned for any T, so even a primitive wrapper class such as
	 * Integer.class yields null, not zero.
	 */
	public <T> T getObject(String parameterName, Class<T> type)
		throws SQLException
	{
		return null;
	}

	/**
	 * Conversion to type is left entirely to cs; an unsupported type fails there and reaches the
	 * caller unwrapped.
	 */
	public <T> T getObject(int parameterIndex, Class<T> type)
		throws SQLException
	{
		return cs.getObject(parameterIndex, type);
	}

	public int getResultSetHoldability()
		throws SQLException
	{
		return cs.getResultSetHoldability();
	}

	public RowId getRowId(String parameterName)
		throws SQLException
	{
		return null;
	}

	public RowId getRowId(int parameterIndex)
		throws SQLException
	{
		return cs.getRowId(parameterIndex);
	}

	public SQLXML getSQLXML(String parameterName)
		throws SQLException
	{
		return null;
	}

	public SQLXML getSQLXML(int parameterIndex)
		throws SQLException
	{
		return cs.getSQLXML(parameterIndex);
	}

	public boolean isCloseOnCompletion()
		throws SQLException
	{
		return cs.isCloseOnCompletion();
	}

	/**
	 * Reflects cs only; nothing in this wrapper tracks closing, so the answer changes only through
	 * cs.
	 */
	public boolean isClosed()
		throws SQLException
	{
		return cs.isClosed();
	}

	public boolean isPoolable()
		throws SQLException
	{
		return cs.isPoolable();
	}

	/**
	 * Ignored like the other setters by name: x is not read or closed.
	 */
	public void setAsciiStream(String parameterName, InputStream x)
		throws SQLException
	{
		;
	}

	public void setAsciiStream(int parameterIndex, InputStream x)
		throws SQLException
	{
		cs.setAsciiStream(parameterIndex, x);
	}

	public void setAsciiStream(String parameterName, InputStream x, long length)
		throws SQLException
	{
		;
	}

	public void setAsciiStream(int parameterIndex, InputStream x, long length)
		throws SQLException
	{
		cs.setAsciiStream(parameterIndex, x, length);
	}

	public void setBinaryStream(String parameterName, InputStream x)
		throws SQLException
	{
		;
	}

	public void setBinaryStream(int parameterIndex, InputStream x)
		throws SQLException
	{
		cs.setBinaryStream(parameterIndex, x);
	}

	public void setBinaryStream(String parameterName, InputStream x, long length)
		throws SQLException
	{
		;
	}

	public void setBinaryStream(int parameterIndex, InputStream x, long length)
		throws SQLException
	{
		cs.setBinaryStream(parameterIndex, x, length);
	}

	public void setBlob(String parameterName, Blob x)
		throws SQLException
	{
		;
	}

	public void setBlob(String parameterName, InputStream x)
		throws SQLException
	{
		;
	}

	public void setBlob(int parameterIndex, InputStream x)
		throws SQLException
	{
		cs.setBlob(parameterIndex, x);
	}

	public void setBlob(String parameterName, InputStream x, long length)
		throws SQLException
	{
		;
	}

	public void setBlob(int parameterIndex, InputStream x, long length)
		throws SQLException
	{
		cs.setBlob(parameterIndex, x, length);
	}

	public void setCharacterStream(String parameterName, Reader reader)
		throws SQLException
	{
		;
	}

	public void setCharacterStream(int parameterIndex, Reader reader)
		throws SQLException
	{
		cs.setCharacterStream(parameterIndex, reader);
	}

	public void setCharacterStream(String parameterName, Reader reader, long length)
		throws SQLException
	{
		;
	}

	public void setCharacterStream(int parameterIndex, Reader reader, long length)
		throws SQLException
	{
		cs.setCharacterStream(parameterIndex, reader, length);
	}

	public void setClob(String parameterName, Clob x)
		throws SQLException
	{
		;
	}

	public void setClob(String parameterName, Reader reader)
		throws SQLException
	{
		;
	}

	public void setClob(int parameterIndex, Reader reader)
		throws SQLException
	{
		cs.setClob(parameterIndex, reader);
	}

	public void setClob(String parameterName, Reader reader, long length)
		throws SQLException
	{
		;
	}

	public void setClob(int parameterIndex, Reader reader, long length)
		throws SQLException
	{
		cs.setClob(parameterIndex, reader, length);
	}

	public void setNCharacterStream(String parameterName, Reader reader)
		throws SQLException
	{
		;
	}

	public void setNCharacterStream(int parameterIndex, Reader reader)
		throws SQLException
	{
		cs.setNCharacterStream(parameterIndex, reader);
	}

	public void setNCharacterStream(String parameterName, Reader reader, long length)
		throws SQLException
	{
		;
	}

	public void setNCharacterStream(int parameterIndex, Reader reader, long length)
		throws SQLException
	{
		cs.setNCharacterStream(parameterIndex, reader, length);
	}

	public void setNClob(String parameterName, NClob x)
		throws SQLException
	{
		;
	}

	public void setNClob(String parameterName, Reader reader)
		throws SQLException
	{
		;
	}

	public void setNClob(int parameterIndex, NClob x)
		throws SQLException
	{
		cs.setNClob(parameterIndex, x);
	}

	public void setNClob(int parameterIndex, Reader reader)
		throws SQLException
	{
		cs.setNClob(parameterIndex, reader);
	}

	public void setNClob(String parameterName, Reader reader, long length)
		throws SQLException
	{
		;
	}

	public void setNClob(int parameterIndex, Reader reader, long length)
		throws SQLException
	{
		cs.setNClob(parameterIndex, reader, length);
	}

	public void setNString(String parameterName, String value)
		throws SQLException
	{
		;
	}

	public void setNString(int parameterIndex, String value)
		throws SQLException
	{
		cs.setNString(parameterIndex, value);
	}

	/**
	 * The pooling hint goes to cs only; the wrapper keeps no flag, so isPoolable reads back the
	 * answer from cs.
	 */
	public void setPoolable(boolean poolable)
		throws SQLException
	{
		cs.setPoolable(poolable);
	}

	public void setRowId(String parameterName, RowId x)
		throws SQLException
	{
		;
	}

	public void setRowId(int parameterIndex, RowId x)
		throws SQLException
	{
		cs.setRowId(parameterIndex, x);
	}

	public void setSQLXML(String parameterName, SQLXML xmlObject)
		throws SQLException
	{
		;
	}

	public void setSQLXML(int parameterIndex, SQLXML xmlObject)
		throws SQLException
	{
		cs.setSQLXML(parameterIndex, xmlObject);
	}

	/**
	 * True when the wrapper itself or cs is an instance of iface. Only one level is checked, so a
	 * statement that cs itself wraps is not found. A null iface throws NullPointerException, not
	 * SQLException.
	 */
	public boolean isWrapperFor(Class<?> iface)
		throws SQLException
	{
		return iface.isInstance(this) || iface.isInstance(cs);
	}

	public <T> T unwrap(Class<T> iface)
		throws SQLException
	{
		// Checked first so an unrelated iface fails with a SQLException naming the class instead
		// of a ClassCastException from cast.
		if (!isWrapperFor(iface))
			throw new SQLException("Not a wrapper for " + iface.getName());
		// The wrapper wins when both match: unwrap(CallableStatement.class) returns this, since
		// this class implements CallableStatement; only a type that cs matches and the wrapper
		// does not, such as the concrete class of cs, yields cs.
		return iface.cast(iface.isInstance(this) ? this : cs);
	}

}
