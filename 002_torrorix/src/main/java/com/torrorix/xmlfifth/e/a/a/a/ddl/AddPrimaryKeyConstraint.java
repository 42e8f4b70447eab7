/*
 * Turns an AddPrimaryKeyAction into one "alter table <table> add constraint <key name> primary key
 * (<columns>)" statement and then passes the action on to the delegate handler; only the built
 * statement is returned.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.resolve.ColumnSqlUtil;
import com.torrorix.xmlfifth.e.a.a.actions.AddPrimaryKeyAction;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfifth.model.Model;

public class AddPrimaryKeyConstraint implements ActionHandler {
	private ActionHandler delegate;
	
	public AddPrimaryKeyConstraint(ActionHandler delegate) {
		this.delegate = delegate;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof AddPrimaryKeyAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		
		ActionValidator.validate(this, schema, action);
		AddPrimaryKeyAction addPrimaryKey = (AddPrimaryKeyAction) action;

		// The key name and columns both come from the action's constraint, with names joined by
		// ColumnSqlUtil.joinColumnNames. CreateTable asks for this handler through code 4 for
		// every primary key on a database that is not HSQL.
		SqlStatement alterStatement = new SqlStatement( 
				"alter table " + addPrimaryKey.getTableName() + " add " + "constraint "
					+ addPrimaryKey.getConstraint().getKeyName()
					+ " primary key (" + ColumnSqlUtil.joinColumnNames((addPrimaryKey.getConstraint().getColumns()))
					+ ")",
				addPrimaryKey.getName(),
				action.getType()
				);
		
		delegate.execute(schema, action);
		return new ActionResult[] { alterStatement };
	}
}
