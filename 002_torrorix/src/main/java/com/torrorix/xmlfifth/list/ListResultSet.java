/*
 * Presents a caller-supplied list of Object[] rows, with an array of column names, through the
 * JDBC ResultSet interface as a read-only, forward-only cursor. next() and absolute() move the
 * zero-based rowIndex. The int, long, short, String and Object getters read row[columnIndex - 1]
 * of the current row and record in lastWasNull whether that value was null, which wasNull() then
 * reports. Each by-name getter resolves the name with findColumn and forwards to its by-index
 * twin. Most other operations throw: the older ones through unsupported() with a plain
 * SQLException, the JDBC 4 additions with SQLFeatureNotSupportedException.
 */
package com.torrorix.xmlfifth.list;

import com.torrorix.xmlfourth.util.MessageFormatter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Simple implementation of a in memory resultset
 */
public class ListResultSet implements ResultSet
{
	// We only support FETCH_FORWARD
	List rows;
	/**
	 * Zero-based position in rows, where -1 means before the first row. Every element of rows is
	 * cast to Object[], so the list must hold only such arrays. A value at or past rows.size()
	 * means the cursor has run off the end, and getRow() then reports 0.
	 */
	int rowIndex=-1;
	/**
	 * Column names in order, so index i here is JDBC column i + 1. ListResultSetMetaData reads
	 * this array directly, which means replacing it, as close() does, changes what the metadata
	 * reports.
	 */
	String[] columns;
	/**
	 * Written by getInt, getLong, getShort, getString, getNString and getObject from the value
	 * they just read. The other getters never reach it because they throw first.
	 */
	boolean lastWasNull = false;
	/**
	 * Built once in the constructor with a back-reference to this object, and getMetaData hands
	 * out this same instance every time.
	 */
	ListResultSetMetaData metaData;
	
	/**
	 * Null arguments become an empty column array and an empty ArrayList, so later reads of length
	 * and size() need no null checks. A non-null data list is stored as given, not copied, so the
	 * caller's later changes to it show through the cursor. Each row array needs at least as many
	 * slots as the highest column index read.
	 */
	public ListResultSet(String[] newColumns, List data)
	{
		columns = (newColumns==null ? new String[0] : newColumns);
		rows = (data==null ? new ArrayList() : data);
		metaData = new ListResultSetMetaData(this);
	}

	/**
	 * Takes a JDBC row number, so 1 selects the first row, as getRow gives it. An out of range
	 * number returns false and leaves the current position unchanged.
	 */
	public boolean absolute(int rowIndex) throws SQLException
	{
		// Example with 3 rows: absolute(3) sets rowIndex to 2 and returns true, while absolute(0),
		// absolute(4) and any negative number return false, because counting from the end is not
		// handled. Since it sets rowIndex directly, it can move back to an earlier row, which
		// next() alone cannot; a following next() continues from the new position.
		if (rowIndex >=1 && rowIndex <= rows.size()) {
			this.rowIndex = rowIndex - 1;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every scrolling move other than next() and absolute() ends in unsupported().
	 */
	public void afterLast() throws SQLException
	{
		unsupported();
	}

	public void beforeFirst() throws SQLException
	{
		unsupported();
	}

	public void cancelRowUpdates() throws SQLException
	{
		unsupported();
	}

	public void clearWarnings() throws SQLException
	{
		// always clear
	}

	/**
	 * Empties the row list in place and swaps in an empty column array, leaving rowIndex
	 * unchanged. With rows.size() now 0, getRow() returns 0, next() returns false and the metadata
	 * reports no columns.
	 */
	public void close() throws SQLException
	{
		// This is the list the caller passed in, so the caller's list is emptied too. A list whose
		// clear() is not supported makes close() throw UnsupportedOperationException.
		rows.clear();
		columns = new String[0];
	}

	public void deleteRow() throws SQLException
	{
		unsupported();
	}

	/**
	 * Linear search that compares names case-sensitively with String.equals, so when two columns
	 * share a name the first one wins. The result is one-based: with columns {"id", "name"},
	 * findColumn("name") returns 2. A null name throws NullPointerException from the equals call.
	 */
	public int findColumn(String columnName) throws SQLException
	{
		for (int i=0; i<columns.length; i++) 
			if (columnName.equals( columns[i] ))
				return i+1;
		// Reached when no name matches. The indexed getters then read row[-1], which throws
		// ArrayIndexOutOfBoundsException.
		return 0;
	}

	public boolean first() throws SQLException
	{
		unsupported();
		return false;
	}

	public Array getArray(int i) throws SQLException
	{
		unsupported();
		return null;
	}

	/**
	 * Same pattern for every by-name getter: resolve the index with findColumn, then defer to the
	 * indexed form. An unsupported indexed form therefore makes its by-name twin throw as well.
	 */
	public Array getArray(String colName) throws SQLException
	{
		return getArray( findColumn(colName));
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException
	{
		// Forwards to getUnicodeStream, which goes through unsupported(), so ASCII streams fail
		// with the same SQLException.
		return getUnicodeStream(columnIndex);
	}

	public InputStream getAsciiStream(String columnName) throws SQLException
	{
		return getAsciiStream( findColumn(columnName) );
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException
	{
		// Passes scale 0 to the two-argument form, which throws through unsupported(), so every
		// BigDecimal getter fails.
		return getBigDecimal(columnIndex, 0);
	}

	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
	{
		unsupported();
		return null;
	}

	public BigDecimal getBigDecimal(String columnName) throws SQLException
	{
		return getBigDecimal( findColumn(columnName) );
	}

	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException
	{
		return getBigDecimal( findColumn(columnName), scale );
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException
	{
		unsupported();
		return null;
	}

	public InputStream getBinaryStream(String columnName) throws SQLException
	{
		return getBinaryStream( findColumn(columnName) );
	}

	public Blob getBlob(int i) throws SQLException
	{
		unsupported();
		return null;
	}

	public Blob getBlob(String colName) throws SQLException
	{
		return getBlob( findColumn( colName) );
	}

	/**
	 * Only the int, long, short, String and Object getters convert stored values. Boolean, byte,
	 * double, float, date, time and stream reads all end in unsupported().
	 */
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean getBoolean(String columnName) throws SQLException
	{
		return getBoolean( findColumn( columnName) );
	}

	public byte getByte(int columnIndex) throws SQLException
	{
		unsupported();
		return 0;
	}

	public byte getByte(String columnName) throws SQLException
	{
		return getByte( findColumn(columnName));
	}

	public byte[] getBytes(int columnIndex) throws SQLException
	{
		unsupported();
		return null;
	}

	public byte[] getBytes(String columnName) throws SQLException
	{
		return getBytes( findColumn(columnName));
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException
	{
		unsupported();
		return null;
	}

	public Reader getCharacterStream(String columnName) throws SQLException
	{
		return getCharacterStream( findColumn(columnName));
	}

	public Clob getClob(int i) throws SQLException
	{
		unsupported();
		return null;
	}

	public Clob getClob(String colName) throws SQLException
	{
		return getClob( findColumn( colName) );
	}

	/**
	 * Read-only concurrency fits the update methods, which all throw.
	 */
	public int getConcurrency() throws SQLException
	{
		return CONCUR_READ_ONLY;
	}

	public String getCursorName() throws SQLException
	{
		unsupported();
		return null;
	}

	public Date getDate(int columnIndex) throws SQLException
	{
		unsupported();
		return null;
	}

	public Date getDate(int columnIndex, Calendar cal) throws SQLException
	{
		unsupported();
		return null;
	}

	public Date getDate(String columnName) throws SQLException
	{
		return getDate( findColumn(columnName) );
	}

	public Date getDate(String columnName, Calendar cal) throws SQLException
	{
		return getDate( findColumn(columnName), cal);
	}

	public double getDouble(int columnIndex) throws SQLException
	{
		unsupported();
		return 0;
	}

	public double getDouble(String columnName) throws SQLException
	{
		return getDouble( findColumn(columnName));
	}

	public int getFetchDirection() throws SQLException
	{
		return FETCH_FORWARD;
	}

	/**
	 * Zero because every row is already held in the list.
	 */
	public int getFetchSize() throws SQLException
	{
		return 0;
	}

	public float getFloat(int columnIndex) throws SQLException
	{
		unsupported();
		return 0;
	}

	public float getFloat(String columnName) throws SQLException
	{
		return getFloat( findColumn( columnName) );
	}

	/**
	 * Conversion order: a null value gives 0; a String goes through Integer.parseInt, so "12"
	 * gives 12 but "12.5" throws NumberFormatException rather than SQLException. Any Number is
	 * narrowed with intValue(), so Double 3.9 gives 3 and Long 4294967297 gives 1, keeping only
	 * the low 32 bits. Any other type, such as Boolean, raises SQLException naming the value's
	 * class.
	 */
	public int getInt(int columnIndex) throws SQLException
	{
		// Precondition: the cursor must be on a row. rows.get(rowIndex) throws
		// IndexOutOfBoundsException before the first next() or once next() has returned false, and
		// a columnIndex outside 1 to the row length throws ArrayIndexOutOfBoundsException.
		Object obj = ((Object []) rows.get(rowIndex))[columnIndex - 1];
		// Set before the null test returns, so that wasNull() can tell a stored null from a stored
		// 0.
		lastWasNull = (obj==null);
		if (obj==null)
			return 0;
		if (obj instanceof String)
			return Integer.parseInt((String) obj);
		if (obj instanceof Integer)
			return ((Integer)obj).intValue();
		if (obj instanceof Number)
			return ((Number)obj).intValue();
		throw new SQLException(new MessageFormatter("Tried to retrieve an int with an %s object").format(obj.getClass().getName()));
	}

	public int getInt(String columnName) throws SQLException
	{
		return getInt( findColumn(columnName));
	}

	/**
	 * Same cursor preconditions and null handling as getInt. Long.parseLong accepts "9000000000",
	 * which is too large for getInt, and Number values go through longValue(), so Double 2.5 gives
	 * 2.
	 */
	public long getLong(int columnIndex) throws SQLException
	{
		Object obj = ((Object []) rows.get(rowIndex))[columnIndex - 1];
		lastWasNull = (obj==null);
		if (obj==null)
			return 0;
		if (obj instanceof String)
			return Long.parseLong((String) obj);
		if (obj instanceof Number)
			return ((Number)obj).longValue();
		throw new SQLException(new MessageFormatter("Tried to retrieve an long with an %s object").format(obj.getClass().getName()));
	}

	public long getLong(String columnName) throws SQLException
	{
		return getLong( findColumn(columnName) );
	}

	public ResultSetMetaData getMetaData() throws SQLException
	{
		return metaData;
	}

	/**
	 * Returns the stored element as it is, with no conversion, so the caller sees whatever type
	 * the row array holds.
	 */
	public Object getObject(int columnIndex) throws SQLException
	{
		Object obj = ((Object []) rows.get(rowIndex))[columnIndex - 1];
		lastWasNull = (obj==null);
		return obj;
		
	}

	/**
	 * The map-taking form throws, so getObject(String, Map) fails as well even though the plain
	 * by-name form works.
	 */
	public Object getObject(int i, Map map) throws SQLException
	{
		unsupported();
		return null;
	}

	public Object getObject(String columnName) throws SQLException
	{
		return getObject( findColumn(columnName));
	}

	public Object getObject(String colName, Map map) throws SQLException
	{
		return getObject( findColumn( colName), map );
	}

	public Ref getRef(int i) throws SQLException
	{
		unsupported();
		return null;
	}

	public Ref getRef(String colName) throws SQLException
	{
		return getRef( findColumn( colName) );
	}

	/**
	 * Returns the one-based number of the current row, or 0 before the first next() and once
	 * next() has returned false.
	 */
	public int getRow() throws SQLException
	{
		return (rowIndex >= 0 && rowIndex < rows.size()) ? rowIndex + 1 : 0;
	}

	/**
	 * An Integer is cast to short, keeping its low 16 bits: 70000 gives 4464 (70000 - 65536).
	 * Short.parseShort rejects "40000" with NumberFormatException. Other Number types go through
	 * shortValue(), which narrows the same way.
	 */
	public short getShort(int columnIndex) throws SQLException
	{
		Object obj = ((Object []) rows.get(rowIndex))[columnIndex - 1];
		lastWasNull = (obj==null);
		if (obj==null)
			return 0;
		if (obj instanceof String)
			return Short.parseShort((String) obj);
		if (obj instanceof Integer)
			return (short)((Integer)obj).intValue();
		if (obj instanceof Short)
			return ((Short)obj).shortValue();
		if (obj instanceof Number)
			return ((Number)obj).shortValue();
		throw new SQLException(new MessageFormatter("Tried to retrieve a short with an %s object").format(obj.getClass().getName()));
	}

	public short getShort(String columnName) throws SQLException
	{
		return getShort( findColumn( columnName ) );
	}

	/**
	 * No owning Statement exists for an in-memory set, so null is returned.
	 */
	public Statement getStatement() throws SQLException
	{
		return null;
	}

	/**
	 * Returns a stored String unchanged and any other value through toString(), so Integer 42
	 * gives "42" and Double 1.0 gives "1.0". A null value stays null and sets lastWasNull. Cursor
	 * preconditions are the same as for getInt.
	 */
	public String getString(int columnIndex) throws SQLException
	{
		Object obj = ((Object []) rows.get(rowIndex)) [columnIndex - 1];
		lastWasNull = (obj==null);
		if (obj==null)
			return null;
		if (obj instanceof String)
			return (String)obj;
		return obj.toString();
	}

	public String getString(String columnName) throws SQLException
	{
		return getString(findColumn(columnName) );
	}

	public Time getTime(int columnIndex) throws SQLException
	{
		unsupported();
		return null;
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException
	{
		unsupported();
		return null;
	}

	public Time getTime(String columnName) throws SQLException
	{
		return getTime( findColumn( columnName ) );
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException
	{
		return getTime( findColumn(columnName), cal );
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		unsupported();
		return null;
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
	{
		unsupported();
		return null;
	}

	public Timestamp getTimestamp(String columnName) throws SQLException
	{
		return getTimestamp( findColumn( columnName) );
	}

	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException
	{
		return getTimestamp( findColumn( columnName ), cal );
	}

	public int getType() throws SQLException
	{
		return TYPE_FORWARD_ONLY;
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException
	{
		unsupported();
		return null;
	}

	public InputStream getUnicodeStream(String columnName) throws SQLException
	{
		return getUnicodeStream( findColumn( columnName ));
	}

	public SQLWarning getWarnings() throws SQLException
	{
		// no warnings
		return null;
	}

	public void insertRow() throws SQLException
	{
		unsupported();
	}

	/**
	 * The position tests all throw, so callers must detect the end from next() returning false or
	 * from getRow() returning 0.
	 */
	public boolean isAfterLast() throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean isBeforeFirst() throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean isFirst() throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean isLast() throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean last() throws SQLException
	{
		unsupported();
		return false;
	}

	public void moveToCurrentRow() throws SQLException
	{
		unsupported();
	}

	public void moveToInsertRow() throws SQLException
	{
		unsupported();
	}

	/**
	 * rowIndex grows on every call, even past the end. With two rows, successive calls leave it at
	 * 0 (true), 1 (true), 2 (false) and 3 (false), and further calls keep returning false.
	 */
	public boolean next() throws SQLException
	{
		rowIndex++;
		if (rowIndex >= 0 && rowIndex < rows.size())
			return true;
		return false;
	}


	public boolean previous() throws SQLException
	{
		unsupported();
		return false;
	}

	public void refreshRow() throws SQLException
	{
		unsupported();
	}

	public boolean relative(int rows) throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean rowDeleted() throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean rowInserted() throws SQLException
	{
		unsupported();
		return false;
	}

	public boolean rowUpdated() throws SQLException
	{
		unsupported();
		return false;
	}

	/**
	 * Only FETCH_FORWARD passes. FETCH_REVERSE or FETCH_UNKNOWN throw SQLException, in line with
	 * getFetchDirection and getType.
	 */
	public void setFetchDirection(int direction) throws SQLException
	{
		if (direction!=FETCH_FORWARD)
			throw new SQLException("This resultset accepts only FETCHFORWARD requests");
	}

	public void setFetchSize(int rows) throws SQLException
	{
		// it has already been fetched
	}

	/**
	 * Always throws a plain SQLException, never SQLFeatureNotSupportedException. Callers put a
	 * dummy return after it only because the compiler cannot see that it never completes normally.
	 */
	private void unsupported() throws SQLException
	{
		throw new SQLException("This function is unsupported: the software you are using might not be compatible with this driver.");		
	}
	
	/**
	 * Every update method in this run ends in unsupported(), and none of them touches rows or
	 * columns.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		unsupported();
	}

	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException
	{
		unsupported();
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		unsupported();
	}

	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
	{
		unsupported();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
	{
		unsupported();
	}

	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException
	{
		unsupported();
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{
		unsupported();
	}

	public void updateBoolean(String columnName, boolean x) throws SQLException
	{
		unsupported();
	}

	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		unsupported();
	}

	public void updateByte(String columnName, byte x) throws SQLException
	{
		unsupported();
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		unsupported();
	}

	public void updateBytes(String columnName, byte[] x) throws SQLException
	{
		unsupported();
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
	{
		unsupported();
	}

	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException
	{
		unsupported();
	}

	public void updateDate(int columnIndex, Date x) throws SQLException
	{
		unsupported();
	}

	public void updateDate(String columnName, Date x) throws SQLException
	{
		unsupported();
	}

	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		unsupported();
	}

	public void updateDouble(String columnName, double x) throws SQLException
	{
		unsupported();
	}

	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		unsupported();
	}

	public void updateFloat(String columnName, float x) throws SQLException
	{
		unsupported();
	}

	public void updateInt(int columnIndex, int x) throws SQLException
	{
		unsupported();
	}

	public void updateInt(String columnName, int x) throws SQLException
	{
		unsupported();
	}

	public void updateLong(int columnIndex, long x) throws SQLException
	{
		unsupported();
	}

	public void updateLong(String columnName, long x) throws SQLException
	{
		unsupported();
	}

	public void updateNull(int columnIndex) throws SQLException
	{
		unsupported();
	}

	public void updateNull(String columnName) throws SQLException
	{
		unsupported();
	}

	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		unsupported();
	}

	public void updateObject(int columnIndex, Object x, int scale) throws SQLException
	{
		unsupported();
	}

	public void updateObject(String columnName, Object x) throws SQLException
	{
		unsupported();
	}

	public void updateObject(String columnName, Object x, int scale) throws SQLException
	{
		unsupported();
	}

	public void updateRow() throws SQLException
	{
		unsupported();
	}

	public void updateShort(int columnIndex, short x) throws SQLException
	{
		unsupported();
	}

	public void updateShort(String columnName, short x) throws SQLException
	{
		unsupported();
	}

	public void updateString(int columnIndex, String x) throws SQLException
	{
		unsupported();
	}

	public void updateString(String columnName, String x) throws SQLException
	{
		unsupported();
	}

	public void updateTime(int columnIndex, Time x) throws SQLException
	{
		unsupported();
	}

	public void updateTime(String columnName, Time x) throws SQLException
	{
		unsupported();
	}
	
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
	{
		unsupported();
	}

	public void updateTimestamp(String columnName, Timestamp x) throws SQLException
	{
		unsupported();
	}
	/**
	 * Reports the flag from the most recent getInt, getLong, getShort, getString, getNString or
	 * getObject call. It is false before any of them has run, and next() does not reset it.
	 */
	public boolean wasNull() throws SQLException
	{
		return lastWasNull;
	}

	/**
	 * From here on the unsupported operations throw SQLFeatureNotSupportedException, a subclass of
	 * SQLException. A catch of SQLException handles both kinds, but a catch of only the subclass
	 * misses the exceptions thrown by unsupported().
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRef(String columnName, Ref x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateArray(String columnName, Array x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(String columnName, Blob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(String columnName, Clob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public URL getURL(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public URL getURL(String columnName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public int getHoldability() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public NClob getNClob(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public NClob getNClob(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public String getNString(String columnLabel) throws SQLException
	{
		return getNString(findColumn(columnLabel));
	}

	/**
	 * Delegates to getString, so it converts values and sets lastWasNull the same way and applies
	 * no separate handling for national character data.
	 */
	public String getNString(int columnIndex) throws SQLException
	{
		return getString(columnIndex);
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public RowId getRowId(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public RowId getRowId(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * The closed state cannot be queried. After close() the object still answers calls but has no
	 * rows or columns.
	 */
	public boolean isClosed() throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(String columnLabel, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(String columnLabel, NClob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNString(String columnLabel, String value) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateNString(int columnIndex, String value) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		throw new SQLFeatureNotSupportedException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// True for any class or interface this object is an instance of, such as ResultSet.class
		// or ListResultSet.class. There is no wrapped delegate, so unwrap can only return this
		// object itself.
		return iface.isInstance(this);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Rejects types this object is not, so unwrap(Statement.class) throws SQLException naming
		// that interface.
		if (!isWrapperFor(iface))
			throw new SQLException("Not a wrapper for " + iface.getName());
		return iface.cast(this);
	}
	
}
