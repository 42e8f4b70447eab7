/*
 * Maps an integer rule code to a newly created Resolver, giving each handler the formatter, one
 * ChangeApplier built from the schema factory, or this factory itself when that handler must look
 * up further handlers. A new handler object is made on every call, while the ChangeApplier and
 * formatter instances are reused across all of them.
 */
package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.api.FieldFormatter;
import com.torrorix.xmlfifth.c.d.a.formatting.ChangeApplier;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.schema.factory.SchemaFactory;

/**
 * Creates step handlers
 */
public class HandlerFactory implements RuleLookup {
	/**
	 * Formatter passed to the created handlers.
	 */
	private FieldFormatter    database;

	/**
	 * Shared delegate handler.
	 */
	private Resolver        handler;

	/**
	 * Creates a new handler factory
	 * 
	 * @param databaseA
	 *            formatter
	 * @param schemaA
	 *            schema factory
	 */
	public HandlerFactory(final FieldFormatter databaseA, final SchemaFactory schemaA) {
		this.database = databaseA;
		// Built once per factory and handed as the delegate to every handler that takes one, so
		// all those handlers use the same instance.
		this.handler = new ChangeApplier(schemaA);
	}

	/**
	 * @see com.torrorix.xmlfifth.error.RuleLookup#createHandler(int)
	 */
	@Override
	public Resolver createHandler(final int seqA) {
		// Codes 11, 13 and 14 all yield a NameHandler. Code -1 and any code without a case yield
		// null, so a caller must check the result before calling resolve on it.
		switch (seqA) {
			case 16:
				// Handlers that emit steps for other codes receive this factory so they can create
				// the matching handlers themselves.
				return new ChildrenHandler(this.handler, this);
			case 18:
				return new ColumnHandler();
			case 3:
				return new WrappingTextHandler(this.handler);
			case 12:
				return new PropertyHandler(this.handler);
			case 31:
				return new EmptyHandler();
			case 4:
				return new ReferenceHandler(this.handler);
			case 11:
				return new NameHandler(this.handler);
			case 8:
				return new JoinHandler(this);
			case 2:
				return new ErrorWrappingHandler(this.database, this.handler);
			case 10:
				return new TableHandler(this);
			case 13:
				return new NameHandler(this.handler);
			case 19:
				return new SequenceHandler();
			case 14:
				return new NameHandler(this.handler);
			case 6:
				return new EntityHandler(this.handler);
			case -1:
				return null;
			case 32:
				return new EmptyResultHandler();
			case 1:
				return new CompositeHandler(this, this.database, this.handler);
			default:
				return null;
		}
	}
}
