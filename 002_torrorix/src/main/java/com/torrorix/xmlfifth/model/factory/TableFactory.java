package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;

/**
 * Factory for creating Table objects.
 * 
 */
public interface TableFactory {
	/**
	 * Get a new table with the specified name.
	 * 
	 * @param name
	 *            Name of the new table.
	 * @return Table with the specified name.
	 */
	public Table newTable(String name);

	/**
	 * Get a new table with the specified name and columns.
	 * 
	 * @param name
	 *            Name of the new table.
	 * @param columns
	 *            Columns of the new table.
	 * @return Table with the specified name and columns.
	 */
	public Table newTable(String name, Column[] columns);

}
