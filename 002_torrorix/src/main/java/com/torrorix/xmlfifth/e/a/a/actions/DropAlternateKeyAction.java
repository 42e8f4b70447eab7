package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action resultant d'une suppression de clé alternative
 */
public class DropAlternateKeyAction
	extends ConstraintAction2 {

	public DropAlternateKeyAction(String first, String second) {
		super(first, second);
	}

	public String getName() {
		// First and second go to the formatter as a two-element array, in that order.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropAK")).format(
			new Object[] { getFirst(), getSecond()});
	}

	public int getType() {
		return 13;
	}
}
