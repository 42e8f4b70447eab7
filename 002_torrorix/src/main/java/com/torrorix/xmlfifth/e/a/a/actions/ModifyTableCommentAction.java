/*
 * Describes a change to a table's comment. It holds the table name and the comment text, reports
 * type code 20, and takes its name from the table alone.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action résultant d'une modification du commentaire sur une table
 */
public class ModifyTableCommentAction
	implements Action {

	private String table;
	private String comment;

	public ModifyTableCommentAction(String table, String comment) {
		this.table = table;
		this.comment = comment;
	}

	/**
	 * The comment is left out of the name, so two comment changes on one table get the same name.
	 */
	public String getName() {
		return new MessageFormatter(
			SnpResRDB.getResourceString("ActionDescModifyTableComment")).format(
			table);
	}

	public String getTable() {
		return table;
	}

	public int getType() {
		return 20;
	}

	public String getComment() {
		return comment;
	}

}
