/*
 * Maps numeric action codes to handler instances and creates a fresh handler on every call.
 * Handlers built with a delegate all share the single ActionExecutor made from the source
 * database. The composite handlers (codes 1, 8, 16 and 10) receive the factory itself so they can
 * resolve their nested steps.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.resolve.ActionExecutor;
import com.torrorix.xmlfifth.mapping.SqlTypeMapper;
import com.torrorix.xmlfifth.model.factory.ModelFactory;

public class HandlerFactory implements ActionResolver {
	private SqlTypeMapper dataType;
	private ActionHandler delegate;
	
	public HandlerFactory(SqlTypeMapper dataType, ModelFactory sourceDatabase) {
		this.dataType = dataType;
		delegate = new ActionExecutor(sourceDatabase);
	}

	/**
	 * Codes 11, 13 and 14 all give a DropConstraint; -1 and any unlisted code return null, so
	 * callers get no handler rather than an exception.
	 */
	public ActionHandler getHandler(int i) {
		switch (i) {
			case 1: return new CreateTable(this, dataType, delegate);
			case 2: return new AddColumn(dataType, delegate);
			case 12: return new DropColumn(delegate);
			case 8: return new AlterColumn(this);
			case 4: return new AddPrimaryKeyConstraint(delegate);
			case 3: return new AddUniqueConstraint(delegate);
			case -1: return null;
			case 6: return new AddForeignKeyConstraint(delegate);
			case 11: return new DropConstraint(delegate);
			case 13: return new DropConstraint(delegate);
			case 14: return new DropConstraint(delegate);
			case 19: return new InsertSelectRule();
			case 16: return new DropTable(delegate, this);
			case 10: return new ColumnUpdateRule(this);
			case 31 : return new NoOpHandlerType31();
			case 32 : return new NoOpHandlerType32();
			case 18 : return new UpdateStatementRule();
		}
		return null;
	}

}
