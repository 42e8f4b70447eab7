package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action résultant d'une suppression de clé primaire
 */
public class DropPrimaryKeyAction
	extends ConstraintAction2 {

	public DropPrimaryKeyAction(String first, String second) {
		super(first, second);
	}

	public String getName() {
		// The formatter receives first and second, in that order, as a two-element array.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropPK")).format(
			new Object[] { getFirst(), getSecond()});
	}

	public int getType() {
		return 14;
	}
}
