package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action resultant d'une suppression d'index
 */
public class DropIndexAction
	extends ConstraintAction2 {

	public DropIndexAction(String keyName, String tableName) {
		super(keyName, tableName);
	}

	public String getName() {
		// The key name and the table name are passed in order as a two-element array to the formatter.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropIndex")).format(
			new Object[] { getKeyName(), getTableName()});
	}

	public int getType() {
		return 15;
	}
}
