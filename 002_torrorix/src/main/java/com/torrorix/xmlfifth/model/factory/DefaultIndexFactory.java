package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;

/**
 * Ordinary <code>IndexFactory</code>.
 * 
 */

public class DefaultIndexFactory implements IndexFactory {
	/**
	 * Return new ForeignKey with the specified name, foreign table,
	 * referencing columns, and referenced key.
	 * 
	 * @param name
	 *            Name of the new ForeignKey.
	 * @param table
	 *            Foreign table referred to by the columns.
	 * @param columns
	 *            Referencing columns.
	 * @param primaryKey
	 *            Referenced key.
	 * @return ForeignKey with the specified properties.
	 */
	public ForeignKey newIndex(String name, Table table, Column[] columns,
			UniqueKey primaryKey) {
		// The table given here is the referenced table, not the table that owns the key.
		return new ForeignKey(name, table, columns, primaryKey);
	}

	/**
	 * Return new ForeignKey with the specified name, foreign table,
	 * referencing columns, and referenced key.
	 * 
	 * @param name
	 *            Name of the new ForeignKey.
	 * @param table
	 *            Foreign table referred to by the columns.
	 * @param columns
	 *            Referencing columns.
	 * @param primaryKey
	 *            Referenced key.
	 * @return ForeignKey with the specified properties.
	 */
	public ForeignKey newIndex(String name, Table table, String[] columns,
			UniqueKey primaryKey) {
		// Same as the Column[] form, except the referencing columns are names, handed to
		// ForeignKey as given.
		return new ForeignKey(name, table, columns, primaryKey);
	}

}
