/*
 * Emits "alter table <table> drop column <column>" for a DropColumnAction after looking the column
 * up in the schema and refusing identity or required columns; the delegate runs only once those
 * checks pass.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.e.a.a.actions.DropColumnAction;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfourth.util.MessageFormatter;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;

public class DropColumn implements ActionHandler {
	private ActionHandler delegate;
	
	public DropColumn(ActionHandler delegate) {
		this.delegate = delegate;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof DropColumnAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		ActionValidator.validate(this, schema, action);
		
		DropColumnAction dropAction = (DropColumnAction) action;
		// The column is read from the schema, not from the action, so the checks reflect the model
		// as it stands before the delegate is called.
		Table tableOld = schema.getTable(dropAction.getTable());
		Column columnOld = tableOld.getColumn(dropAction.getColumn());
		if (columnOld.isIdentity()) {
			// The message argument is the qualified name, so table T and column C give "T.C".
			throw new ActionException( new MessageFormatter(SnpResRDB.getResourceString("ExceptionCannotDropPKCol")).format(dropAction.getTable() + "." + dropAction.getColumn()) );
		}

		if (columnOld.isRequired()) {
			throw new ActionException( new MessageFormatter(SnpResRDB.getResourceString("ExceptionCannotDropFKCol")).format(dropAction.getTable() + "." + dropAction.getColumn()) );
		}
		
		// Unlike the add handlers, the delegate runs before the statement is built; the statement
		// itself uses only the action's table and column names.
		delegate.execute(schema, action);
		SqlStatement dropStatement = new SqlStatement(
				"alter table " + dropAction.getTable()
					+ " drop column "
					+ dropAction.getColumn(),
				dropAction.getName(),
				action.getType()
				);

		return new ActionResult[] { dropStatement };
	}

}
