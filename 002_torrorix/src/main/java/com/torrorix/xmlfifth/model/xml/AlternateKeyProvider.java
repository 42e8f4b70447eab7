package com.torrorix.xmlfifth.model.xml;

import com.torrorix.xmlfifth.model.Table;

import java.sql.SQLException;
import java.util.List;

/**
 * ModelFactory passes its catalog and schema, and casts every element to AlternateKey.
 */
public interface AlternateKeyProvider {
	/**
	 * returns all Alternate Keys (List of AlternateKey) for this table 
	 * @param table to be scanned
	 * @return List of AlternateKey.
	 * @throws	SQLException 	if an SQL error occurs
	 */
	public List getAlternateKeys(Table table, String catalog, String schema) throws SQLException;
}
