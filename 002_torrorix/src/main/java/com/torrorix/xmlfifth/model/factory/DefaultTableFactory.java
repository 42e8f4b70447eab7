package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;

/**
 * TableFactory for creating generic Table objects.
 * 
 */

public class DefaultTableFactory implements TableFactory {
	/**
	 * Return a new table with the specified name.
	 * 
	 * @param name
	 *            Name of the new table.
	 * @return Table with the specified name.
	 */
	public Table newTable(String name) {
		return new Table(name);
	}

	/**
	 * Return a new table with the specified name and columns.
	 * 
	 * @param name
	 *            Name of the new table.
	 * @param columns
	 *            Column objects in the table.
	 * @return Table with the specified name and columns.
	 */
	public Table newTable(String name, Column[] columns) {
		// The columns array is handed to Table as given; this factory neither checks nor copies
		// it.
		return new Table(name, columns);
	}

}
