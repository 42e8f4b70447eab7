/*
 * Describes the columns of one ListResultSet to JDBC callers, reading names live from that result
 * set's columns array and answering every other question with fixed values. Each column is
 * reported as VARCHAR of java.lang.String with display size 100, an empty catalog, schema and
 * table, and neither writable nor searchable, without looking at the stored values.
 */
package com.torrorix.xmlfifth.list;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ListResultSetMetaData implements ResultSetMetaData
{
	/**
	 * Back-reference through which the package-level columns field is read on each call, so the
	 * count and names follow a later close().
	 */
	protected ListResultSet resultSet;
	
	public ListResultSetMetaData(ListResultSet rs)
	{
		resultSet = rs;
	}

	public String getCatalogName(int columnIndex) throws SQLException
	{
		return "";
	}

	public String getColumnClassName(int columnIndex) throws SQLException
	{
		return "java.lang.String";
	}

	/**
	 * Drops to 0 after the result set's close() swaps in an empty array.
	 */
	public int getColumnCount() throws SQLException
	{
		return resultSet.columns.length;
	}

	public int getColumnDisplaySize(int columnIndex) throws SQLException
	{
		return 100;
	}

	public String getColumnLabel(int columnIndex) throws SQLException
	{
		// Label and name are the same one-based lookup. An index outside 1 to getColumnCount(),
		// such as 0, throws ArrayIndexOutOfBoundsException.
		return resultSet.columns[columnIndex - 1];
	}

	public String getColumnName(int columnIndex) throws SQLException
	{
		return resultSet.columns[columnIndex - 1];
	}

	public int getColumnType(int columnIndex) throws SQLException
	{
		return Types.VARCHAR;
	}

	public String getColumnTypeName(int columnIndex) throws SQLException
	{
		return "VARCHAR";
	}

	public int getPrecision(int columnIndex) throws SQLException
	{
		return 0;
	}

	public int getScale(int columnIndex) throws SQLException
	{
		return 0;
	}

	public String getSchemaName(int columnIndex) throws SQLException
	{
		return "";
	}

	public String getTableName(int columnIndex) throws SQLException
	{
		return "";
	}

	public boolean isAutoIncrement(int columnIndex) throws SQLException
	{
		return false;
	}

	public boolean isCaseSensitive(int columnIndex) throws SQLException
	{
		return false;
	}

	public boolean isCurrency(int columnIndex) throws SQLException
	{
		return false;
	}

	public boolean isDefinitelyWritable(int columnIndex) throws SQLException
	{
		return false;
	}

	public int isNullable(int columnIndex) throws SQLException
	{
		return columnNoNulls;
	}

	public boolean isReadOnly(int columnIndex) throws SQLException
	{
		return false;
	}

	public boolean isSearchable(int columnIndex) throws SQLException
	{
		return false;
	}

	public boolean isSigned(int columnIndex) throws SQLException
	{
		return false;
	}

	public boolean isWritable(int columnIndex) throws SQLException
	{
		return false;
	}

	/**
	 * Same wrapper logic as the result set: true only for types this metadata object is an
	 * instance of.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		return iface.isInstance(this);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		if (!isWrapperFor(iface))
			throw new SQLException("Not a wrapper for " + iface.getName());
		return iface.cast(this);
	}

}
