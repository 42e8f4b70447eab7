/*
 * Turns an AddForeignKeyAction into one "alter table ... add constraint ... foreign key (...)
 * references ..." statement, then hands the same action to the delegate handler and returns only
 * that statement.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.resolve.ColumnSqlUtil;
import com.torrorix.xmlfifth.e.a.a.actions.AddForeignKeyAction;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Model;

public class AddForeignKeyConstraint implements ActionHandler {
	private ActionHandler delegate;
	
	public AddForeignKeyConstraint(ActionHandler delegate) {
		this.delegate = delegate;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof AddForeignKeyAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		ActionValidator.validate(this, schema, action);
		
		AddForeignKeyAction addForeignKey = (AddForeignKeyAction) action;
		// The cast assumes the action's constraint is a ForeignKey; any other key type fails here
		// with a ClassCastException.
		ForeignKey key = (ForeignKey) addForeignKey.getConstraint();
		
		// Example: key FK_A on T(X,Y) pointing at P(K1,K2) yields "alter table T add constraint
		// FK_A foreign key (joined X,Y) references P (joined K1,K2)"; both lists come from
		// joinColumnNames, so the two column arrays are paired by position.
		SqlStatement alterStatement = new SqlStatement(
				"alter table " + addForeignKey.getTableName() + " add "
				+ "constraint " + key.getKeyName()
				+ " foreign key (" + ColumnSqlUtil.joinColumnNames( key.getColumns() )
				+ ")"
				+ " references " + key.getPKTable().getName()
				+ " (" + ColumnSqlUtil.joinColumnNames( key.getPKColumns() ) + ")",
				addForeignKey.getName(),
				action.getType()
				);
		
		delegate.execute(schema, action);
		return new ActionResult[] { alterStatement };
	}
}
