/*
 * Marks a table whose comment differs; the table name serves as the difference's name.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;

public class TableCommentDifference extends Difference {
	public TableCommentDifference(String tableName) {
		super( tableName);
	}

	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameTableComment");
	}
}
