/*
 * Emits "alter table <table> add constraint <key name> unique (<columns>)" for an
 * AddAlternateKeyAction, so an alternate key becomes a SQL unique constraint, then forwards the
 * action to the delegate.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.resolve.ColumnSqlUtil;
import com.torrorix.xmlfifth.e.a.a.actions.AddAlternateKeyAction;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfifth.model.Model;

public class AddUniqueConstraint implements ActionHandler {
	private ActionHandler delegate;
	
	public AddUniqueConstraint(ActionHandler delegate) {
		this.delegate = delegate;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof AddAlternateKeyAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		ActionValidator.validate(this, schema, action);
		
		AddAlternateKeyAction addAlternateKey = (AddAlternateKeyAction) action;
		// CreateTable reaches this handler through code 3 for each AlternateKey of a new table;
		// the column names are joined by ColumnSqlUtil.joinColumnNames.
		SqlStatement alterStatement = new SqlStatement( 
				"alter table " + addAlternateKey.getTableName() + " add " + "constraint "
					+ addAlternateKey.getConstraint().getKeyName()
					+ " unique (" + ColumnSqlUtil.joinColumnNames(addAlternateKey.getConstraint().getColumns())
					+ ")",
				addAlternateKey.getName(),
				action.getType()
				);
		
		// The delegate runs only after the statement is built, and its own results are discarded
		// rather than added to the returned array.
		delegate.execute(schema, action);
		return new ActionResult[] { alterStatement };
	}
}
