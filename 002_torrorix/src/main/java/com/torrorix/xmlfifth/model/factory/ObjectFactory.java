package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.Table;

/**
 * Factory for creating CheckConstraint objects.
 * 
 */
public interface ObjectFactory {
	/**
	 * Get a new object with the specified name.
	 * 
	 * @param name
	 *            Name of the new object.
	 * @return Object with the specified name.
	 */
	public CheckConstraint newObject(String name);

	/**
	 * Get a new object with the specified name, type, synonym flag, owner and
	 * table.
	 * 
	 * @param name
	 *            Name of the new object.
	 * @param type
	 *            Type of the new object.
	 * @param synonym
	 *            Synonym flag of the new object.
	 * @param owner
	 *            Owner of the new object.
	 * @param table
	 *            Table of the new object.
	 * @return Object with the specified characteristics.
	 */
	public CheckConstraint newObject(String name, String type, boolean synonym,
			String owner, Table table);

}
