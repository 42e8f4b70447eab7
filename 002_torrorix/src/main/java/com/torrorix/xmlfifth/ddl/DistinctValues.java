package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;

import java.sql.SQLException;

/**
 * For a given table, DistinctValues lists all distinct values of a column
 * of the table.
 * 
 */
public interface DistinctValues {
	/**
	 * Return all distinct values of the column, presumably in ascending order.
	 * 
	 * @param column
	 *            Table for which values are requested.
	 * @return List of distinct values of the column in ascending order.
	 */
	public Object[] distinctValues(Table column) throws SQLException;
}
