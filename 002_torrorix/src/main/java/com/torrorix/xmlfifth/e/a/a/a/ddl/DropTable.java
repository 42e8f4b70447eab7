/*
 * Drops a table in two parts: ActionCollector first gathers results for every constraint of the
 * table, resolving their handlers through the factory, then a single "drop table <name>" statement
 * is appended, so whatever the collector adds precedes the drop. The delegate is called between
 * the two parts.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.CodedException;
import com.torrorix.xmlfifth.action.resolve.ActionCollector;
import com.torrorix.xmlfifth.e.a.a.actions.DropTableAction;
import com.torrorix.xmlfifth.model.action.sql.statement.SqlStatement;
import com.torrorix.xmlfifth.model.Model;

import java.util.ArrayList;
import java.util.List;

public class DropTable implements ActionHandler {
	private ActionHandler delegate;
	private ActionResolver factory;
	
	public DropTable(ActionHandler delegate, ActionResolver factory) {
		this.delegate = delegate;
		this.factory = factory;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof DropTableAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws IllegalArgumentException, ActionException {
		ActionValidator.validate(this, schema, action);
		
		DropTableAction dropTable = (DropTableAction) action;
		
		List statements = new ArrayList();
		try {			
			// The table is looked up in the schema before the delegate is called; a CodedException
			// from collecting is rewrapped as an ActionException.
			ActionCollector.collectActions(schema, schema.getTable(dropTable.getTable()).getConstraints(), factory, statements);
		} catch (CodedException e) {
			throw new ActionException(e);
		}

		delegate.execute(schema, action);

		SqlStatement dropStatement = new SqlStatement(
				"drop table " + dropTable.getTable(),
				dropTable.getName(),
				action.getType()
				);
		
		// Appended last, so a table whose constraints add nothing yields just this one statement.
		statements.add(dropStatement);

		return (ActionResult[]) statements.toArray( new ActionResult[0] );
	}
}
