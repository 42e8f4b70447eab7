/*
 * An action with no data. Its name is a fixed resource string read without formatting, and its
 * type code is 32.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;

/**
 * Action de fin
 */
public class EndAction
	implements Action {

	public EndAction() {
	}

	public String getName() {
		return SnpResRDB.getResourceString("ActionDescEnd");
	}

	public int getType() {
		return 32;
	}
}
