/*
 * Drops one named table constraint: the action is validated, turned into a single SQL statement
 * and then forwarded to the delegate handler, whose results are not returned.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.e.a.a.actions.ConstraintAction2;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfifth.model.Model;

/**
 * Emits "alter table <getTableName()> drop constraint <getKeyName()>". The factory uses it for codes
 * 11, 13 and 14.
 */
public class DropConstraint implements ActionHandler{
	private ActionHandler delegate;
	
	public DropConstraint(ActionHandler delegate) {
		this.delegate = delegate;
	}

	public boolean accepts(Model schema, Action action) {
		// Accepts any ConstraintAction2 instance; the key's kind is never checked, so every code
		// mapped here gets the same statement form.
		return (action instanceof ConstraintAction2);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		
		ActionValidator.validate(this, schema, action);
		
		ConstraintAction2 dropConstraint = (ConstraintAction2) action;
		SqlStatement dropStatement = new SqlStatement( 
				"alter table " + dropConstraint.getTableName()
					+ " drop constraint "
					+ dropConstraint.getKeyName(), dropConstraint.getName(), action.getType() );
		
		// The statement is built before the delegate runs, so a failure while building it leaves
		// the delegate uncalled.
		delegate.execute(schema, action);
		return new ActionResult[] { dropStatement };
	}

}
