package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;

/**
 * Factory for creating primary and alternate keys.
 * 
 */
public class DefaultKeyFactory implements KeyFactory {

	/**
	 * Creates a new key of the specified type, from the specified
	 * table, with the specified group of columns.
	 * 
	 * @param type
	 *            Type of the new key.
	 * @param name
	 *            Name of the new key.
	 * @param table
	 *            Table that the key should be for.
	 * @param columns
	 *            Columns that make up the key.
	 * @return The new key.
	 */
	public UniqueKey newKey(int type, String name, Table table, Column[] columns) {
		// Only TYPE_PRIMARY yields a PrimaryKey; any other value, TYPE_FOREIGN or an unknown one
		// such as 7, yields an AlternateKey. The casts give both branches the UniqueKey type.
		return type == KeyFactory.TYPE_PRIMARY ? (UniqueKey) new PrimaryKey(
				name, table, columns) : (UniqueKey) new AlternateKey(name,
				table, columns);
	}

	/**
	 * Creates a new key of the specified type, from the specified
	 * table, with the specified group of columns.
	 * 
	 * @param type
	 *            Type of the new key.
	 * @param name
	 *            Name of the new key.
	 * @param table
	 *            Table that the key should be for.
	 * @param columns
	 *            Columns that make up the key.
	 * @return The new key.
	 */
	public UniqueKey newKey(int type, String name, Table table, String[] columns) {
		// Same rule as the Column[] form: anything but TYPE_PRIMARY gives an AlternateKey.
		return type == KeyFactory.TYPE_PRIMARY ? (UniqueKey) new PrimaryKey(
				name, table, columns) : (UniqueKey) new AlternateKey(name,
				table, columns);
	}

}
