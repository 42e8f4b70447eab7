/*
 * Alternate key provider that reads nothing: it returns an empty list for any table, catalog or
 * schema, without touching a database.
 */
package com.torrorix.xmlfifth.model.xml.key;

import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.xml.AlternateKeyProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NullAlternateKeyReader implements AlternateKeyProvider {
	public List getAlternateKeys(Table table, String catalog, String schema)
			throws SQLException {
		// A new list on each call, so callers may add to it freely.
		return new ArrayList();
	}
}
