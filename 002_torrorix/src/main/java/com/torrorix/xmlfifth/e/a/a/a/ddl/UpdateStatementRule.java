package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.e.a.a.actions.TransferDataColumnsAction;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.action.sql.statement.CommitStatement;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;

/**
 * Copies the data of one column into another column of the same table: "update <table> set
 * <target column> = <source column>", then a commit. The action holds the table, the source column
 * and the target column, in the order AlterColumn passes them. The factory uses it for code 18.
 */
public class UpdateStatementRule implements ActionHandler {

	public boolean accepts(Model schema, Action action) {
		return (action instanceof TransferDataColumnsAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		ActionValidator.validate(this, schema, action);

		TransferDataColumnsAction transfer = (TransferDataColumnsAction) action;
		SqlStatement updateStatement = new SqlStatement(
				"update " + transfer.getTableName()
					+ " set " + transfer.getTargetColumn()
					+ " = " + transfer.getSourceColumn(),
				transfer.getName(),
				action.getType()
				);

		// The model is unchanged, so no delegate is called.
		return new ActionResult[] { updateStatement, new CommitStatement() };
	}
}
