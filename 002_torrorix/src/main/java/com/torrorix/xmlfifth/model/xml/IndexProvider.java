package com.torrorix.xmlfifth.model.xml;

import com.torrorix.xmlfifth.model.Table;

import java.sql.SQLException;
import java.util.Collection;

/**
 * ModelFactory casts every element to Index and skips one whose name matches a constraint already
 * on the table.
 */
public interface IndexProvider {
	/**
	 * returns all indexes (Collection) for this table 
	 * @param table to be scanned
	 * @return	Collection of Index.
	 * @throws	SQLException 	if an SQL error occurs
	 */
	public Collection getIndexes(Table table, String catalog, String schema) throws SQLException;
}
