/*
 * Describes dropping one table. The table name is the only argument to the resource pattern for
 * its display name, and its type code is 16.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action résultant d'une suppression de table
 */
public class DropTableAction
	implements Action {

	/** Nom de la table */
	private String table;

	public DropTableAction(String table) {
		this.table = table;
	}

	public String getTable() {
		return table;
	}

	public String getName() {
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropTable")).format(table);
	}

	public int getType() {
		return 16;
	}
}
