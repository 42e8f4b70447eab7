package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action résultant d'une suppression de clé primaire
 */
public class DropPrimaryKeyAction
	extends ConstraintAction2 {

	public DropPrimaryKeyAction(String keyName, String tableName) {
		super(keyName, tableName);
	}

	public String getName() {
		// The formatter receives the key name and the table name, in that order, as a two-element array.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropPK")).format(
			new Object[] { getKeyName(), getTableName()});
	}

	public int getType() {
		return 14;
	}
}
