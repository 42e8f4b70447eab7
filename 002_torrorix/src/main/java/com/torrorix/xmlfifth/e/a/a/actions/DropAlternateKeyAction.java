package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action resultant d'une suppression de clé alternative
 */
public class DropAlternateKeyAction
	extends ConstraintAction2 {

	public DropAlternateKeyAction(String keyName, String tableName) {
		super(keyName, tableName);
	}

	public String getName() {
		// The key name and the table name go to the formatter as a two-element array, in that order.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropAK")).format(
			new Object[] { getKeyName(), getTableName()});
	}

	public int getType() {
		return 13;
	}
}
