package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Table;

/**
 * Factory for creating Index objects.
 * 
 */
public interface UniqueFactory {

	/**
	 * Index type value.
	 */
	public static final int TYPE_UNIQUE = 0;

	/**
	 * Get a new index for a specified table.
	 * 
	 * @param unique
	 *            Type of index.
	 * @param name
	 *            Name of the new index.
	 * @param table
	 *            Table that the index is for.
	 * @param columns
	 *            Columns that are indexed.
	 * @return Index for the specified table.
	 */
	public Index newUnique(int unique, String name, Table table, Column[] columns);

	/**
	 * Get a new index for a specified table.
	 * 
	 * @param unique
	 *            Type of index.
	 * @param name
	 *            Name of the new index.
	 * @param table
	 *            Table that the index is for.
	 * @param requiredCols
	 *            Names of the columns that are indexed.
	 * @return Index for the specified table.
	 */
	public Index newUnique(int unique, String name, Table table,
			String[] requiredCols);
}
