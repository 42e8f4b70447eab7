package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Table;

/**
 * Factory for creating Index objects.
 */
public class DefaultUniqueFactory implements UniqueFactory {

	/**
	 * Return a new ordinary Index composed of the specified columns of the
	 * specified table.
	 * 
	 * @param unique
	 *            Type of the index; not used by this factory.
	 * @param name
	 *            Name of the new Index.
	 * @param table
	 *            Table that this index is for.
	 * @param columns
	 *            Columns composing the index.
	 * @return The new Index.
	 */
	public Index newUnique(int unique, String name, Table table, Column[] columns) {
		// Whatever unique value is passed, TYPE_UNIQUE included, the result is always a plain
		// Index.
		return new Index(name, table, columns);
	}

	/**
	 * Return a new ordinary Index composed of the specified columns of the
	 * specified table.
	 * 
	 * @param unique
	 *            Type of the index; not used by this factory.
	 * @param name
	 *            Name of the new Index.
	 * @param table
	 *            Table that this index is for.
	 * @param requiredCols
	 *            Columns composing the index.
	 * @return The new Index.
	 */
	public Index newUnique(int unique, String name, Table table,
			String[] requiredCols) {
		// Column names are handed to Index as given.
		return new Index(name, table, requiredCols);
	}

}
