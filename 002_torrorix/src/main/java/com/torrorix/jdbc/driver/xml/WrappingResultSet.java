/*
 * Presents one JDBC ResultSet as another by handing calls to an inner result set held in a single
 * replaceable field, so package code can extend it and override only the calls it needs to change.
 * The inner result set comes from the constructor through setDelegate, which a subclass may call
 * again later to point the same wrapper at a different result set. Most methods up to wasNull
 * catch the inner SQLException and throw a fresh one carrying its message, SQLState, vendor code
 * and the original as cause. absolute and the methods from getHoldability on let the inner
 * exception through untouched. Updates taking Array, Blob, Clob or Ref objects do nothing, getURL
 * answers null without consulting the inner result set, and isWrapperFor and unwrap look first at
 * the wrapper and then at the inner result set.
 */
package com.torrorix.jdbc.driver.xml;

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
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Abstract and package-private, so it is only used through subclasses in this package. Because it
 * implements ResultSet directly, any code taking a ResultSet accepts it. Behaviour a subclass does
 * not override comes from the current delegate, apart from the few methods here that never consult
 * it.
 */
abstract class WrappingResultSet implements ResultSet {

    /**
     * The only state in the class. It is not final, so setDelegate can replace it after
     * construction. Nothing here checks it for null: with a null delegate each forwarding method
     * fails with NullPointerException, which the catch blocks do not intercept because they catch
     * only SQLException.
     */
    private ResultSet delegate;

    /**
     * Routes through setDelegate rather than assigning the field, so a subclass that overrides
     * setDelegate also sees the initial delegate. Such an override runs while this constructor is
     * still executing, before the subclass's own field initializers have run.
     */
    protected WrappingResultSet(ResultSet delegate) {
        setDelegate(delegate);
    }

    /**
     * Row numbering and the meaning of negative values come from the delegate. Under JDBC,
     * absolute(1) is the first row and absolute(-1) the last, while absolute(0) places the cursor
     * before the first row and returns false.
     */
    public boolean absolute(int row) throws SQLException {
        try {
            return delegate.absolute(row);
        } catch (SQLException e) {
            // Rethrows the delegate's exception as it is, so SQLState, vendor error code, cause,
            // the original stack trace and any exceptions chained through setNextException all
            // reach the caller. The forwarding methods below rethrow a new exception with the
            // message, SQLState and vendor code, and this one as its cause.
            throw e;
        }
    }

    /**
     * Unlike in absolute, the new exception is always of the base class SQLException. A caller
     * catching a subclass such as SQLTimeoutException will not match here and must examine
     * getCause(). Exceptions chained on the delegate's exception with setNextException are not
     * copied onto the new one; they stay reachable through getCause().getNextException(). Every
     * wrapping catch block in this class behaves the same way.
     */
    public void afterLast() throws SQLException {
        try {
            delegate.afterLast();
        } catch (SQLException e) {
            // Example: a delegate exception with SQLState "24000" and vendor code 17 becomes a new
            // SQLException whose getSQLState() is "24000", getErrorCode() is 17 and getCause() is
            // the delegate's exception.
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Positions the delegate's cursor before the first row, so the next call to next() lands on
     * row 1. This and the other scrolling calls (first, last, previous, relative) need a
     * scrollable delegate. On a forward-only delegate the SQLException that JDBC requires arrives
     * wrapped.
     */
    public void beforeFirst() throws SQLException {
        try {
            delegate.beforeFirst();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Discards pending column updates on the delegate's current row. It only has an effect before
     * updateRow, since after updateRow there is nothing left to cancel.
     */
    public void cancelRowUpdates() throws SQLException {
        try {
            delegate.cancelRowUpdates();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Clears the delegate's warning chain, so a following getWarnings returns null; the wrapper
     * keeps no warnings of its own.
     */
    public void clearWarnings() throws SQLException {
        try {
            delegate.clearWarnings();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Closes the delegate but keeps the reference, so later forwarding calls reach a closed result
     * set, and under JDBC most of them throw. isClosed then reports true until setDelegate
     * installs an open result set.
     */
    public void close() throws SQLException {
        try {
            delegate.close();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Acts on the delegate's current row, so the cursor must be on a real row and not on the
     * insert row. JDBC has the delegate throw otherwise, and that error arrives wrapped.
     */
    public void deleteRow() throws SQLException {
        try {
            delegate.deleteRow();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The index is in the delegate's numbering, which is also what every int-taking getter and
     * updater here uses, because all of them address the delegate. For example, if the delegate
     * maps "ID" to 1, then getInt(findColumn("ID")) and getInt("ID") read the same value.
     */
    public int findColumn(String columnName) throws SQLException {
        try {
            return delegate.findColumn(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Returns false when the delegate has no rows, so an empty result set is detected without an
     * exception.
     */
    public boolean first() throws SQLException {
        try {
            return delegate.first();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Reading is forwarded, but writing an Array through updateArray has no effect. An Array read
     * here and written back through updateArray therefore leaves the delegate's column unchanged.
     */
    public Array getArray(int i) throws SQLException {
        try {
            return delegate.getArray(i);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Array getArray(String colName) throws SQLException {
        try {
            return delegate.getArray(colName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The stream belongs to the delegate. Under JDBC it must be read fully before the next getter
     * call or cursor move on this wrapper, because each of those reaches the delegate and may
     * invalidate the stream.
     */
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        try {
            return delegate.getAsciiStream(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public InputStream getAsciiStream(String columnName) throws SQLException {
        try {
            return delegate.getAsciiStream(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        try {
            return delegate.getBigDecimal(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The scale is handed to the delegate unchanged, so rounding and the scale of the result are
     * decided there. For example, with scale 2 a stored 3.14159 comes back from a conforming
     * delegate as a value with two decimal places. JDBC marks this overload deprecated.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        try {
            return delegate.getBigDecimal(columnIndex, scale);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public BigDecimal getBigDecimal(String columnName) throws SQLException {
        try {
            return delegate.getBigDecimal(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
        try {
            return delegate.getBigDecimal(columnName, scale);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        try {
            return delegate.getBinaryStream(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public InputStream getBinaryStream(String columnName) throws SQLException {
        try {
            return delegate.getBinaryStream(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Reading a Blob is forwarded even though updateBlob with a Blob argument has no effect. To
     * write binary data through this wrapper, use updateBytes, updateBinaryStream or the
     * InputStream-based updateBlob overloads, which do reach the delegate.
     */
    public Blob getBlob(int columnIndex) throws SQLException {
        try {
            return delegate.getBlob(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Blob getBlob(String columnName) throws SQLException {
        try {
            return delegate.getBlob(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Conversion of the stored value to boolean is done entirely by the delegate. Under JDBC a SQL
     * NULL reads as false, and only wasNull tells the two apart.
     */
    public boolean getBoolean(int columnIndex) throws SQLException {
        try {
            return delegate.getBoolean(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean getBoolean(String columnName) throws SQLException {
        try {
            return delegate.getBoolean(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public byte getByte(int columnIndex) throws SQLException {
        try {
            return delegate.getByte(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public byte getByte(String columnName) throws SQLException {
        try {
            return delegate.getByte(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The array is passed back exactly as the delegate returned it; this method makes no copy.
     * Under JDBC a SQL NULL yields null rather than an empty array.
     */
    public byte[] getBytes(int columnIndex) throws SQLException {
        try {
            return delegate.getBytes(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public byte[] getBytes(String columnName) throws SQLException {
        try {
            return delegate.getBytes(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        try {
            return delegate.getCharacterStream(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Reader getCharacterStream(String columnName) throws SQLException {
        try {
            return delegate.getCharacterStream(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Same split as getBlob: reading a Clob works, while updateClob with a Clob argument does
     * nothing. Text writes go through updateString, updateCharacterStream or the Reader-based
     * updateClob.
     */
    public Clob getClob(int i) throws SQLException {
        try {
            return delegate.getClob(i);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Clob getClob(String colName) throws SQLException {
        try {
            return delegate.getClob(colName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Reports the delegate's concurrency. This can be CONCUR_UPDATABLE even though the Array,
     * Blob, Clob and Ref object updates in this class have no effect.
     */
    public int getConcurrency() throws SQLException {
        try {
            return delegate.getConcurrency();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public String getCursorName() throws SQLException {
        try {
            return delegate.getCursorName();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Without a Calendar the delegate applies its own default time zone. The Calendar overloads
     * below pass the caller's calendar through, so the delegate builds the date in that calendar's
     * zone.
     */
    public Date getDate(int columnIndex) throws SQLException {
        try {
            return delegate.getDate(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        try {
            return delegate.getDate(columnIndex, cal);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Date getDate(String columnName) throws SQLException {
        try {
            return delegate.getDate(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Date getDate(String columnName, Calendar cal) throws SQLException {
        try {
            return delegate.getDate(columnName, cal);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public double getDouble(int columnIndex) throws SQLException {
        try {
            return delegate.getDouble(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public double getDouble(String columnName) throws SQLException {
        try {
            return delegate.getDouble(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Reads back whatever direction the delegate holds, including one set earlier through
     * setFetchDirection on this wrapper, since both calls go to the same object.
     */
    public int getFetchDirection() throws SQLException {
        try {
            return delegate.getFetchDirection();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getFetchSize() throws SQLException {
        try {
            return delegate.getFetchSize();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public float getFloat(int columnIndex) throws SQLException {
        try {
            return delegate.getFloat(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public float getFloat(String columnName) throws SQLException {
        try {
            return delegate.getFloat(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * As with the other primitive getters, JDBC has a SQL NULL come back as 0. A caller that must
     * tell NULL from 0 calls wasNull right after this, before any other getter.
     */
    public int getInt(int columnIndex) throws SQLException {
        try {
            return delegate.getInt(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public int getInt(String columnName) throws SQLException {
        try {
            return delegate.getInt(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Package-private accessor returning the live field, not a copy, so package code can call the
     * delegate directly. Calls made that way bypass any subclass overrides and the exception
     * wrapping here, and they move the same cursor this wrapper reports on.
     */
    ResultSet getDelegate() {
        return delegate;
    }

    public long getLong(int columnIndex) throws SQLException {
        try {
            return delegate.getLong(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public long getLong(String columnName) throws SQLException {
        try {
            return delegate.getLong(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Column count, names and types come from the delegate unchanged. A subclass that alters what
     * the getters return does not alter this metadata unless it overrides this method too.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        try {
            return delegate.getMetaData();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The Java type of the result is the delegate's mapping of the column's SQL type; under JDBC a
     * SQL NULL gives null.
     */
    public Object getObject(int columnIndex) throws SQLException {
        try {
            return delegate.getObject(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The raw Map is handed over unchanged, and the delegate uses it to map user-defined SQL types
     * to Java classes. Any map is accepted because the parameter carries no generic types.
     */
    public Object getObject(int i, Map map) throws SQLException {
        try {
            return delegate.getObject(i, map);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Object getObject(String columnName) throws SQLException {
        try {
            return delegate.getObject(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Object getObject(String colName, Map map) throws SQLException {
        try {
            return delegate.getObject(colName, map);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Ref getRef(int i) throws SQLException {
        try {
            return delegate.getRef(i);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Ref getRef(String colName) throws SQLException {
        try {
            return delegate.getRef(colName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Row numbers are 1-based and kept by the delegate. JDBC has getRow return 0 when there is no
     * current row, such as before the first row or after the last.
     */
    public int getRow() throws SQLException {
        try {
            return delegate.getRow();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public short getShort(int columnIndex) throws SQLException {
        try {
            return delegate.getShort(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public short getShort(String columnName) throws SQLException {
        try {
            return delegate.getShort(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Returns the delegate's own Statement, not any object wrapping that statement. Code reaching
     * the statement this way talks to the delegate's layer directly.
     */
    public Statement getStatement() throws SQLException {
        try {
            return delegate.getStatement();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public String getString(int columnIndex) throws SQLException {
        try {
            return delegate.getString(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public String getString(String columnName) throws SQLException {
        try {
            return delegate.getString(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Time getTime(int columnIndex) throws SQLException {
        try {
            return delegate.getTime(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        try {
            return delegate.getTime(columnIndex, cal);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Time getTime(String columnName) throws SQLException {
        try {
            return delegate.getTime(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Time getTime(String columnName, Calendar cal) throws SQLException {
        try {
            return delegate.getTime(columnName, cal);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        try {
            return delegate.getTimestamp(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        try {
            return delegate.getTimestamp(columnIndex, cal);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Timestamp getTimestamp(String columnName) throws SQLException {
        try {
            return delegate.getTimestamp(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
        try {
            return delegate.getTimestamp(columnName, cal);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Reports the delegate's scroll type. Checking for TYPE_FORWARD_ONLY before calling previous,
     * first, last, absolute or relative avoids the wrapped exception those calls throw on a
     * forward-only delegate.
     */
    public int getType() throws SQLException {
        try {
            return delegate.getType();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        try {
            return delegate.getUnicodeStream(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public InputStream getUnicodeStream(String columnName) throws SQLException {
        try {
            return delegate.getUnicodeStream(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The chain is the delegate's own, and the wrapper adds nothing to it; clearWarnings empties
     * the same chain.
     */
    public SQLWarning getWarnings() throws SQLException {
        try {
            return delegate.getWarnings();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Inserts the row built on the delegate's insert row. The expected order is moveToInsertRow,
     * then the update calls, then insertRow, then moveToCurrentRow. Values passed during that
     * sequence to updateArray, updateBlob, updateClob or updateRef with object arguments never
     * reach the delegate, so those columns keep whatever the insert row held.
     */
    public void insertRow() throws SQLException {
        try {
            delegate.insertRow();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean isAfterLast() throws SQLException {
        try {
            return delegate.isAfterLast();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean isBeforeFirst() throws SQLException {
        try {
            return delegate.isBeforeFirst();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean isFirst() throws SQLException {
        try {
            return delegate.isFirst();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean isLast() throws SQLException {
        try {
            return delegate.isLast();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean last() throws SQLException {
        try {
            return delegate.last();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Returns from the insert row to the row the cursor was on before moveToInsertRow. It only has
     * an effect while the delegate is on the insert row.
     */
    public void moveToCurrentRow() throws SQLException {
        try {
            delegate.moveToCurrentRow();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Switches the delegate to its insert row while remembering the current position. Each update
     * call until insertRow then writes into that row instead of the current one.
     */
    public void moveToInsertRow() throws SQLException {
        try {
            delegate.moveToInsertRow();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Each call advances the delegate's cursor by one row and returns false once it passes the
     * last row. On a fresh result set the first call moves from before the first row onto row 1,
     * so an empty delegate returns false at once.
     */
    public boolean next() throws SQLException {
        try {
            return delegate.next();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean previous() throws SQLException {
        try {
            return delegate.previous();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Reloads the current row from the delegate's source, which under JDBC discards column updates
     * made since the last updateRow. Call it after updateRow, not between the update calls and
     * updateRow.
     */
    public void refreshRow() throws SQLException {
        try {
            delegate.refreshRow();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * A positive count moves forward, a negative one backward, and 0 leaves the cursor where it
     * is. For example, from row 5, relative(-2) lands on row 3; moving past either end returns
     * false.
     */
    public boolean relative(int rows) throws SQLException {
        try {
            return delegate.relative(rows);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * This and the next two methods report what the delegate detected for the current row. Whether
     * a delegate can detect deletions, inserts and updates at all is the delegate's own property,
     * not decided here.
     */
    public boolean rowDeleted() throws SQLException {
        try {
            return delegate.rowDeleted();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean rowInserted() throws SQLException {
        try {
            return delegate.rowInserted();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public boolean rowUpdated() throws SQLException {
        try {
            return delegate.rowUpdated();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The direction is only a hint passed on to the delegate, which may ignore it.
     * getFetchDirection afterwards shows the value the delegate kept.
     */
    public void setFetchDirection(int direction) throws SQLException {
        try {
            delegate.setFetchDirection(direction);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Also a hint, and the row count is forwarded as given. Under JDBC the delegate rejects a
     * negative count, and its SQLException comes back wrapped.
     */
    public void setFetchSize(int rows) throws SQLException {
        try {
            delegate.setFetchSize(rows);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Replaces the delegate without closing the old one, so whoever swaps it remains responsible
     * for closing the previous result set. After the swap, cursor position, warnings, wasNull and
     * metadata all come from the new delegate, since nothing is carried over. A null argument is
     * stored as given.
     */
    protected void setDelegate(ResultSet delegate) {
        this.delegate = delegate;
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {
        // Not supported; the update is ignored.
    }

    public void updateArray(String columnName, Array x) throws SQLException {
        // Not supported; the update is ignored.
    }

    /**
     * The int length is the number of bytes to read from the stream. The long-length and no-length
     * overloads further down also reach the delegate, but without the exception wrapping.
     */
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        try {
            delegate.updateAsciiStream(columnIndex, x, length);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
        try {
            delegate.updateAsciiStream(columnName, x, length);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        try {
            delegate.updateBigDecimal(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
        try {
            delegate.updateBigDecimal(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        try {
            delegate.updateBinaryStream(columnIndex, x, length);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
        try {
            delegate.updateBinaryStream(columnName, x, length);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        // Not supported; the update is ignored.
    }

    public void updateBlob(String columnName, Blob x) throws SQLException {
        // Not supported; the update is ignored.
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        try {
            delegate.updateBoolean(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateBoolean(String columnName, boolean x) throws SQLException {
        try {
            delegate.updateBoolean(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        try {
            delegate.updateByte(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateByte(String columnName, byte x) throws SQLException {
        try {
            delegate.updateByte(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * This is one of the paths for binary data that does reach the delegate, unlike updateBlob
     * with a Blob argument.
     */
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        try {
            delegate.updateBytes(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateBytes(String columnName, byte[] x) throws SQLException {
        try {
            delegate.updateBytes(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        try {
            delegate.updateCharacterStream(columnIndex, x, length);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
        try {
            delegate.updateCharacterStream(columnName, reader, length);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        // Not supported; the update is ignored.
    }

    public void updateClob(String columnName, Clob x) throws SQLException {
        // Not supported; the update is ignored.
    }

    public void updateDate(int columnIndex, Date x) throws SQLException {
        try {
            delegate.updateDate(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateDate(String columnName, Date x) throws SQLException {
        try {
            delegate.updateDate(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        try {
            delegate.updateDouble(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateDouble(String columnName, double x) throws SQLException {
        try {
            delegate.updateDouble(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        try {
            delegate.updateFloat(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateFloat(String columnName, float x) throws SQLException {
        try {
            delegate.updateFloat(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        try {
            delegate.updateInt(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateInt(String columnName, int x) throws SQLException {
        try {
            delegate.updateInt(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        try {
            delegate.updateLong(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateLong(String columnName, long x) throws SQLException {
        try {
            delegate.updateLong(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * This is forwarded even for Array, Blob, Clob and Ref columns, whose object updates are
     * ignored here, so such a column can still be set to SQL NULL through this wrapper.
     */
    public void updateNull(int columnIndex) throws SQLException {
        try {
            delegate.updateNull(columnIndex);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateNull(String columnName) throws SQLException {
        try {
            delegate.updateNull(columnName);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        try {
            delegate.updateObject(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * The scale is passed as given. Under JDBC it matters for BigDecimal and numeric values, and
     * the delegate may ignore it for other object types.
     */
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        try {
            delegate.updateObject(columnIndex, x, scale);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateObject(String columnName, Object x) throws SQLException {
        try {
            delegate.updateObject(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateObject(String columnName, Object x, int scale) throws SQLException {
        try {
            delegate.updateObject(columnName, x, scale);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        // Not supported; the update is ignored.
    }

    public void updateRef(String columnName, Ref x) throws SQLException {
        // Not supported; the update is ignored.
    }

    /**
     * Writes the pending updates of the current row to the delegate's source. Like insertRow, it
     * stores nothing for columns whose updates went through the ignored Array, Blob, Clob or Ref
     * object overloads.
     */
    public void updateRow() throws SQLException {
        try {
            delegate.updateRow();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        try {
            delegate.updateShort(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateShort(String columnName, short x) throws SQLException {
        try {
            delegate.updateShort(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        try {
            delegate.updateString(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateString(String columnName, String x) throws SQLException {
        try {
            delegate.updateString(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateTime(int columnIndex, Time x) throws SQLException {
        try {
            delegate.updateTime(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateTime(String columnName, Time x) throws SQLException {
        try {
            delegate.updateTime(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        try {
            delegate.updateTimestamp(columnIndex, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
        try {
            delegate.updateTimestamp(columnName, x);
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Reports on the last getter that reached the delegate. Because getURL returns without
     * touching the delegate, a wasNull after getURL describes the read before it, not the getURL
     * call.
     */
    public boolean wasNull() throws SQLException {
        try {
            return delegate.wasNull();
        } catch (SQLException e) {
            throw new SQLException(e.getMessage(), e.getSQLState(), e.getErrorCode(), e);
        }
    }

    /**
     * Returns null for any column and any row. It does not check that the column exists or that
     * the result set is open; getURL by column name below does the same.
     */
    public URL getURL(int columnIndex) throws SQLException {
        return null;
    }

    public URL getURL(String columnName) throws SQLException {
        return null;
    }

    /**
     * From here on the methods forward without a try block. The delegate's SQLException, including
     * its subclass type and its next-exception chain, reaches the caller exactly as thrown, just
     * as in absolute.
     */
    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return delegate.getNCharacterStream(columnLabel);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        return delegate.getNCharacterStream(columnIndex);
    }

    public NClob getNClob(String columnLabel) throws SQLException {
        return delegate.getNClob(columnLabel);
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        return delegate.getNClob(columnIndex);
    }

    public String getNString(String columnLabel) throws SQLException {
        return delegate.getNString(columnLabel);
    }

    public String getNString(int columnIndex) throws SQLException {
        return delegate.getNString(columnIndex);
    }

    /**
     * The conversion to the requested class is done by the delegate. Unlike getObject with a Map,
     * the result is typed, so the caller needs no cast.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return delegate.getObject(columnLabel, type);
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        return delegate.getObject(columnIndex, type);
    }

    public RowId getRowId(String columnLabel) throws SQLException {
        return delegate.getRowId(columnLabel);
    }

    public RowId getRowId(int columnIndex) throws SQLException {
        return delegate.getRowId(columnIndex);
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        return delegate.getSQLXML(columnLabel);
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        return delegate.getSQLXML(columnIndex);
    }

    /**
     * Reflects the delegate only. After setDelegate swaps in an open result set, this reports
     * false again even if close was called on the wrapper earlier.
     */
    public boolean isClosed() throws SQLException {
        return delegate.isClosed();
    }

    /**
     * Without a length, the delegate reads the stream until its end; with a long length, it reads
     * that many bytes. Both forms are forwarded directly, unlike the int-length overloads above,
     * which wrap exceptions.
     */
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        delegate.updateAsciiStream(columnLabel, x);
    }

    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        delegate.updateAsciiStream(columnIndex, x);
    }

    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        delegate.updateAsciiStream(columnLabel, x, length);
    }

    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        delegate.updateAsciiStream(columnIndex, x, length);
    }

    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        delegate.updateBinaryStream(columnLabel, x);
    }

    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        delegate.updateBinaryStream(columnIndex, x);
    }

    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        delegate.updateBinaryStream(columnLabel, x, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        delegate.updateBinaryStream(columnIndex, x, length);
    }

    /**
     * These InputStream overloads reach the delegate, unlike updateBlob with a Blob argument,
     * which is ignored. A Blob's content can therefore be written by passing
     * blob.getBinaryStream() here.
     */
    public void updateBlob(String columnLabel, InputStream x) throws SQLException {
        delegate.updateBlob(columnLabel, x);
    }

    public void updateBlob(int columnIndex, InputStream x) throws SQLException {
        delegate.updateBlob(columnIndex, x);
    }

    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
        delegate.updateBlob(columnLabel, x, length);
    }

    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
        delegate.updateBlob(columnIndex, x, length);
    }

    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        delegate.updateCharacterStream(columnLabel, reader);
    }

    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
        delegate.updateCharacterStream(columnIndex, reader);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        delegate.updateCharacterStream(columnLabel, reader, length);
    }

    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        delegate.updateCharacterStream(columnIndex, reader, length);
    }

    /**
     * The Reader overloads forward, in contrast to updateClob with a Clob object. Passing
     * clob.getCharacterStream() writes the same text through this path.
     */
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        delegate.updateClob(columnLabel, reader);
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        delegate.updateClob(columnIndex, reader);
    }

    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        delegate.updateClob(columnLabel, reader, length);
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        delegate.updateClob(columnIndex, reader, length);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        delegate.updateNCharacterStream(columnLabel, reader);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
        delegate.updateNCharacterStream(columnIndex, reader);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        delegate.updateNCharacterStream(columnLabel, reader, length);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        delegate.updateNCharacterStream(columnIndex, reader, length);
    }

    /**
     * An NClob object is forwarded here, while a plain Clob object passed to updateClob is
     * ignored, so the two object types behave differently through this wrapper.
     */
    public void updateNClob(String columnLabel, NClob x) throws SQLException {
        delegate.updateNClob(columnLabel, x);
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        delegate.updateNClob(columnLabel, reader);
    }

    public void updateNClob(int columnIndex, NClob x) throws SQLException {
        delegate.updateNClob(columnIndex, x);
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        delegate.updateNClob(columnIndex, reader);
    }

    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        delegate.updateNClob(columnLabel, reader, length);
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        delegate.updateNClob(columnIndex, reader, length);
    }

    public void updateNString(String columnLabel, String value) throws SQLException {
        delegate.updateNString(columnLabel, value);
    }

    public void updateNString(int columnIndex, String value) throws SQLException {
        delegate.updateNString(columnIndex, value);
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        delegate.updateRowId(columnLabel, x);
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        delegate.updateRowId(columnIndex, x);
    }

    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
        delegate.updateSQLXML(columnLabel, xmlObject);
    }

    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
        delegate.updateSQLXML(columnIndex, xmlObject);
    }

    /**
     * Checks only two objects: this wrapper and its immediate delegate. It does not call the
     * delegate's own isWrapperFor, so a type hidden one level further down reports false. For
     * example, isWrapperFor(ResultSet.class) is always true because this class implements
     * ResultSet.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this) || iface.isInstance(delegate);
    }

    /**
     * Prefers the wrapper over the delegate: unwrap(ResultSet.class) returns this, not the inner
     * result set. Reaching the delegate requires naming a type only the delegate implements, such
     * as its concrete class, and the delegate is returned without any further unwrapping.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        if (iface.isInstance(delegate)) {
            return iface.cast(delegate);
        }
        // Reached only when neither object is an instance of iface. The message carries the
        // requested type's name and, unlike the wrapped exceptions elsewhere, no SQLState or
        // vendor code.
        throw new SQLException("Not a wrapper for " + iface.getName());
    }

}
