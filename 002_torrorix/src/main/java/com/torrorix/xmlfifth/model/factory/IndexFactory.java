package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;

/**
 * Factory for creating ForeignKey objects.
 * 
 */
public interface IndexFactory {
	/**
	 * Get a new ForeignKey for a specified table.
	 * 
	 * @param name
	 *            Name of the new ForeignKey.
	 * @param foreignTable
	 *            Table that the ForeignKey refers to.
	 * @param columns
	 *            Referring Columns.
	 * @param primaryKey
	 *            Key of the foreign table referred to by the columns.
	 * @return ForeignKey for the specified table.
	 */
	public ForeignKey newIndex(String name, Table foreignTable,
			Column[] columns, UniqueKey primaryKey);

	/**
	 * Get a new ForeignKey for a specified table.
	 * 
	 * @param name
	 *            Name of the new ForeignKey.
	 * @param foreignTable
	 *            Table that the ForeignKey refers to.
	 * @param columns
	 *            Referring columns.
	 * @param primaryKey
	 *            Key of the foreign table referred to by the columns.
	 * @return ForeignKey for the specified table.
	 */
	public ForeignKey newIndex(String name, Table foreignTable,
			String[] columns, UniqueKey primaryKey);
}
