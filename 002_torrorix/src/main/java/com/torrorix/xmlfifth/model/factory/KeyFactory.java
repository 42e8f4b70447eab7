package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;

/**
 * Factory for creating key objects. Defines integer constants for
 * indicating different types of keys.
 * 
 */
public interface KeyFactory {

	/**
	 * Used to identify a primary key.
	 */
	public final static int TYPE_PRIMARY = 0;

	/**
	 * Used to identify a key other than the primary key.
	 */
	public final static int TYPE_FOREIGN = 1;

	/**
	 * Get a new key for the specified table.
	 * 
	 * @param type
	 *            Type of the key (primary or alternate).
	 * @param name
	 *            Name of the new key.
	 * @param table
	 *            The table that the key is for.
	 * @param columns
	 *            Columns of the key.
	 * @return Key for the specified table.
	 */
	public UniqueKey newKey(int type, String name, Table table, Column[] columns);

	/**
	 * Get a new key for the specified table.
	 * 
	 * @param type
	 *            Type of the key (primary or alternate).
	 * @param name
	 *            Name of the new key.
	 * @param table
	 *            The table that the key is for.
	 * @param columns
	 *            Columns of the key.
	 * @return Key for the specified table.
	 */
	public UniqueKey newKey(int type, String name, Table table, String[] columns);
}
