package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action résultant d'une modification du commentaire sur une colonne
 */
public class ModifyColumnCommentAction
	implements Action {

	private String table;
	private String column;
	private String comment;

	public ModifyColumnCommentAction(String table, String column, String comment) {
		this.table = table;
		this.column = column;
		this.comment = comment;
	}

	public String getName() {
		// Only table and column, joined by a dot, make up the name. The comment is left out, so
		// two comment changes on one column share a name.
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescModifyColumnComment")).format(
			table + "." + column);
	}

	public String getTable() {
		return table;
	}

	public int getType() {
		return 21;
	}

	public String getComment() {
		return comment;
	}

	public String getColumn() {
		return column;
	}
}
