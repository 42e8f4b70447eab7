/*
 * Reads unique constraints of type 'U' for one owner's table from the dba_constraints and
 * dba_cons_columns views through the inherited template mechanism.
 */
package com.torrorix.xmlfifth.model.xml.key;

import java.sql.Connection;

public class DbaUniqueKeyReader
		extends AlternateKeyReader {
	
	public DbaUniqueKeyReader(Connection connection) {
		// Ordering by name, then position, keeps each key's rows together in column order. The
		// catalog argument is never used.
		super(connection,
				"select " +
				"c.constraint_name AK_NAME, " +
				"cc.column_name COLUMN_NAME, " +
				"cc.position " +
				"from " +
				"dba_constraints c, " +
				"dba_cons_columns cc " +
				"where " +
				"c.constraint_type='U' and " +
				"c.owner=:SCHEMA and " +
				"c.table_name=:TABLE and " +
				"c.owner=cc.owner and " +
				"c.constraint_name=cc.constraint_name " +
				"order by 1, 3");
	}
}
