package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.e.a.a.actions.TransferDataTablesAction;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.action.sql.statement.CommitStatement;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;

import java.util.Iterator;

/**
 * Copies the rows of one table into another: "insert into <target> (<columns>) select <columns>
 * from <source>", then a commit. The columns are those of the target table that the source table
 * also has, in target order. The factory uses it for code 19.
 */
public class InsertSelectRule implements ActionHandler {

	public boolean accepts(Model schema, Action action) {
		return (action instanceof TransferDataTablesAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		ActionValidator.validate(this, schema, action);

		TransferDataTablesAction transfer = (TransferDataTablesAction) action;
		Table source = transfer.getSourceTable();
		Table target = transfer.getTargetTable();
		StringBuffer columns = new StringBuffer();
		for (Iterator iter = target.getColumns().iterator(); iter.hasNext(); ) {
			Column column = (Column) iter.next();
			if (source.getColumn(column.getName()) != null) {
				if (columns.length() > 0)
					columns.append(",");
				columns.append(column.getName());
			}
		}
		SqlStatement insertStatement = new SqlStatement(
				"insert into " + target.getName() + " (" + columns + ")"
					+ " select " + columns + " from " + source.getName(),
				transfer.getName(),
				action.getType()
				);

		// The model is unchanged, so no delegate is called.
		return new ActionResult[] { insertStatement, new CommitStatement() };
	}
}
