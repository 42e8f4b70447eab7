/*
 * Describes dropping one column. It keeps the table and column names, builds its display name from
 * a resource pattern, and reports type code 12.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action resultant d'une suppression de colonne
 */
public class DropColumnAction
	implements Action {

	/** Nom de la table */
	private String table;

	/** Nom de la colonne */
	private String column;

	public DropColumnAction(String table, String column) {
		this.table = table;
		this.column = column;
	}

	public String getColumn() {
		return column;
	}

	public String getTable() {
		return table;
	}

	/**
	 * The pattern gets one argument, the table and column joined by a dot, for example "T.C".
	 */
	public String getName() {
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescDropColumn"))
			.format(table + "." + column);
	}

	public int getType() {
		return 12;
	}
}
