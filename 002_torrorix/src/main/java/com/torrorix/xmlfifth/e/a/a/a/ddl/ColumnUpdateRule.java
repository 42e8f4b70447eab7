/*
 * Turns one column rename into the statements of three other handlers, each looked up by code in
 * the shared resolver, and joins their results in the order they must run. The old column is
 * checked before any handler is called.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.CodedException;
import com.torrorix.xmlfifth.e.a.a.actions.AddColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.RenameColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.TransferDataColumnsAction;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Renames a column in three steps through the factory's handlers: add a column of the same shape
 * under the new name, copy the data into it, and drop the old column. The factory uses it for
 * code 10.
 */
public class ColumnUpdateRule implements ActionHandler {
	/**
	 * Handlers are looked up here on every execute, not at construction.
	 */
	private ActionResolver factory;

	public ColumnUpdateRule(ActionResolver factory) {
		this.factory = factory;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof RenameColumnAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws ActionException {
		ActionValidator.validate(this, schema, action);

		RenameColumnAction rename = (RenameColumnAction) action;
		Column columnOld = schema.getTable(rename.getTableName()).getColumn(rename.getOldName());
		// Only type, length, scale and nullability are passed, so the identity and required flags
		// are not carried over.
		Column columnNew = new Column(rename.getNewName(), columnOld.getType(), columnOld.getLength(),
				columnOld.getScale(), columnOld.isNullable());

		// As in AlterColumn, key columns are refused before any statement is built.
		if (columnOld.isIdentity()) {
			throw new ActionException(SnpResRDB.getResourceString("ExceptionCannotChangePKCol"));
		}

		if (columnOld.isRequired()) {
			throw new ActionException(SnpResRDB.getResourceString("ExceptionCannotChangeFKCol"));
		}

		// Results are appended in run order: the copy needs the new column to exist, and the drop
		// must come after the copy or the data would be lost.
		List statements = new ArrayList();
		try {
			statements.addAll(Arrays.asList(factory.getHandler(2).execute(schema,
					new AddColumnAction(rename.getTableName(), columnNew))));

			// Handler 18 builds the update that sets the new column to the old one, followed by a
			// commit.
			statements.addAll(Arrays.asList(factory.getHandler(18).execute(schema,
					new TransferDataColumnsAction(rename.getTableName(), columnOld.getName(), columnNew.getName()))));

			statements.addAll(Arrays.asList(factory.getHandler(12).execute(schema,
					new DropColumnAction(rename.getTableName(), columnOld.getName()))));
		} catch (CodedException e) {
			// A lookup failure is rewrapped so callers see only ActionException, and any
			// statements gathered so far are discarded.
			throw new ActionException(e);
		}

		// Passing a zero-length array makes toArray return an ActionResult[] rather than an
		// Object[].
		return (ActionResult[]) statements.toArray(new ActionResult[0]);
	}
}
