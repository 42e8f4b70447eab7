package com.torrorix.xmlfifth.model.xml;

import com.torrorix.xmlfifth.model.Table;

import java.sql.SQLException;
import java.util.Collection;

/**
 * ModelFactory passes its catalog and schema, and casts every element to CheckConstraint.
 */
public interface CheckProvider {
	/**
	 * returns all Checks (Collection) for this table 
	 * @param table to be scanned
	 * @return	Collection of CheckConstraint.
	 * @throws	SQLException 	if an SQL error occurs
	 */
	public Collection getChecks(Table table, String catalog, String schema) throws SQLException;
}
