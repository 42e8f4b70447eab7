/*
 * Changes a column's attributes without an in-place alter by chaining four other handlers from the
 * resolver: add a temporary column with the new attributes, copy the data into it, drop the old
 * column, then rename the temporary column to the new name. The statements from each step are
 * concatenated in that order. Identity and required columns are rejected before any handler is
 * called.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionResolver;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.action.CodedException;
import com.torrorix.xmlfifth.e.a.a.actions.AddColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.ChangeColumnAttrAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.RenameColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.TransferDataColumnsAction;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlterColumn implements ActionHandler {
	/**
	 * Resolver that supplies the handler for each step by numeric code; in HandlerFactory, 2 gives
	 * AddColumn, 18 UpdateStatementRule, 12 DropColumn and 10 ColumnUpdateRule.
	 */
	private ActionResolver factory;

	public AlterColumn(ActionResolver factory) {
		this.factory = factory;
	}

	public boolean accepts(Model schema, Action action) {
		return (action instanceof ChangeColumnAttrAction);
	}

	public ActionResult[] execute(Model schema, Action action) throws ActionException {
		ActionValidator.validate(this, schema, action);

		ChangeColumnAttrAction changeColumn = (ChangeColumnAttrAction) action;
		Column columnOld = changeColumn.getOldColumn();
		Column columnNew = changeColumn.getNewColumn();
		// The temporary column takes type, length, scale and nullability from the new column but
		// uses the fixed name SNPS_ACT_TEMP, which lives only between the add and the rename
		// steps.
		Column columnTemp = new Column("SNPS_ACT_TEMP", columnNew.getType(), columnNew.getLength(), 
				columnNew.getScale(), columnNew.isNullable());

		// Both checks run before any statement is produced, so a rejected change yields no partial
		// result.
		if (columnOld.isIdentity()) {
			throw new ActionException(SnpResRDB.getResourceString("ExceptionCannotChangePKCol"));
		}

		if (columnOld.isRequired()) {
			throw new ActionException(SnpResRDB.getResourceString("ExceptionCannotChangeFKCol"));
		}

		List statements = new ArrayList();
		try {
			// add temp column
			statements.addAll(Arrays.asList(factory.getHandler(2).execute(schema,
					new AddColumnAction(changeColumn.getTableName(), columnTemp))));

			// copy old column to temp
			statements.addAll(Arrays.asList(factory.getHandler(18)
					.execute(schema, new TransferDataColumnsAction(changeColumn.getTableName(), columnOld.getName(), columnTemp
							.getName()))));

			// drop old column
			statements.addAll(Arrays.asList(factory.getHandler(12).execute(schema,
					new DropColumnAction(changeColumn.getTableName(), columnOld.getName()))));

			// rename temp column to the new column's name
			statements
					.addAll(Arrays
							.asList(factory
									.getHandler(10)
									.execute(schema,
											new RenameColumnAction(changeColumn.getTableName(), columnTemp.getName(), columnNew.getName()))));
		} catch (CodedException e) {
			// A CodedException from any of the four steps is rewrapped, so the statements already
			// gathered are dropped along with it.
			throw new ActionException(e);
		}

		return (ActionResult[]) statements.toArray(new ActionResult[0]);
	}
}
