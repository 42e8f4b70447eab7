package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action resultant d'une suppression de clé étrangère
 */
public class DropForeignKeyAction
	extends ConstraintAction2 {

	public DropForeignKeyAction(String keyName, String tableName) {
		super(keyName, tableName);
	}

	public String getName() {
		// The formatter gets the key name and the table name, in that order, as a two-element array.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropFK")).format(
			new Object[] { getKeyName(), getTableName()});
	}

	public int getType() {
		return 11;
	}
}
