package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action resultant d'une suppression d'index
 */
public class DropIndexAction
	extends ConstraintAction2 {

	public DropIndexAction(String first, String second) {
		super(first, second);
	}

	public String getName() {
		// First and second are passed in order as a two-element array to the formatter.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropIndex")).format(
			new Object[] { getFirst(), getSecond()});
	}

	public int getType() {
		return 15;
	}
}
