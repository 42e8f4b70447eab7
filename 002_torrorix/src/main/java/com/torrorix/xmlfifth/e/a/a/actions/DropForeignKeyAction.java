package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action resultant d'une suppression de clé étrangère
 */
public class DropForeignKeyAction
	extends ConstraintAction2 {

	public DropForeignKeyAction(String first, String second) {
		super(first, second);
	}

	public String getName() {
		// The formatter gets first and second, in that order, as a two-element array.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropFK")).format(
			new Object[] { getFirst(), getSecond()});
	}

	public int getType() {
		return 11;
	}
}
