/*
 * Reads UNIQUE constraints by matching them to system-generated indexes in the SYSTEM_INDEXINFO
 * and SYSTEM_TABLE_CONSTRAINTS tables, filtered by :TABLE only.
 */
package com.torrorix.xmlfifth.model.xml.key;

import java.sql.Connection;

public class SystemUniqueKeyReader
		extends AlternateKeyReader {
	
	public SystemUniqueKeyReader(Connection connection) {
		// An index matches when it starts with SYS_IDX_ and the text from position 9 equals the
		// constraint name plus an underscore, so constraint U1 matches an index named SYS_IDX_U1_
		// followed by any suffix.
		super(connection,
				"SELECT CONS.CONSTRAINT_NAME AK_NAME, COLUMN_NAME, ORDINAL_POSITION FROM " +
				"SYSTEM_INDEXINFO IDX, SYSTEM_TABLE_CONSTRAINTS CONS " +
				"WHERE " +
				"IDX.TABLE_NAME=CONS.TABLE_NAME AND " +
				"SUBSTR(INDEX_NAME,9,LENGTH(CONS.CONSTRAINT_NAME)+1) = CONCAT(CONS.CONSTRAINT_NAME,'_') AND " +
				"SUBSTR(INDEX_NAME,1,8)='SYS_IDX_' AND " +
				"CONS.CONSTRAINT_TYPE='UNIQUE' AND " +
				"TABLE_NAME=:TABLE " +
				"ORDER BY CONS.CONSTRAINT_NAME, ORDINAL_POSITION");
	}
}
