/*
 * Applies an action directly to the in-memory model. execute switches on the integer type code,
 * casts the action to the class that code expects, and edits cfg through the ModelFactory given at
 * construction. New tables, columns, keys and checks are rebuilt by the factory from the action's
 * data rather than inserted as they are. Column attribute changes are written onto the existing
 * old column. Every handled code returns an empty result array, and an unrecognised code raises
 * ActionException.
 */
package com.torrorix.xmlfifth.action.resolve;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.e.a.a.actions.AddAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddCheckAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddIndexAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddPrimaryKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddTableAction;
import com.torrorix.xmlfifth.e.a.a.actions.ChangeColumnAttrAction;
import com.torrorix.xmlfifth.e.a.a.actions.ConstraintAction2;
import com.torrorix.xmlfifth.e.a.a.actions.DropCheckAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropTableAction;
import com.torrorix.xmlfifth.e.a.a.actions.ModifyColumnCommentAction;
import com.torrorix.xmlfifth.e.a.a.actions.ModifyTableCommentAction;
import com.torrorix.xmlfifth.e.a.a.actions.RenameColumnAction;
import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.DuplicateTableException;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UnknownTableException;
import com.torrorix.xmlfourth.reflect.ReflectionHelper;
import com.torrorix.xmlfifth.model.factory.KeyFactory;
import com.torrorix.xmlfifth.model.factory.ModelFactory;

public class ActionExecutor implements ActionHandler {

    private ModelFactory factory;

	public ActionExecutor(ModelFactory factory) {
		this.factory = factory;
	}

	/**
	 * Accepts every action, so inside a CompositeActionHandler this handler always runs; codes it
	 * does not know fail only inside execute.
	 */
	public boolean accepts(Model cfg, Action action) {
		return true;
	}

	public ActionResult[] execute(Model cfg, Action action) throws ActionException, IllegalArgumentException {
		// A type code paired with the wrong action class fails with a ClassCastException at the
		// cast, not with an ActionException.
		switch (action.getType()) {
			case 1:
			AddTableAction addTable = (AddTableAction)action;
			// Only the name is copied; the action table's columns and constraints are not.
			Table newTable = factory.newTable(addTable.getTable().getName());
			try {
				cfg.addTable(newTable);
			}
			catch (DuplicateTableException e) {
				throw new ActionException(e);

			}
			break;

			case 2:
			AddColumnAction addColumn = (AddColumnAction)action;
			Column column = addColumn.getColumn();
			// Only the name, type, length, scale and nullability are passed to the factory; the
			// source column's default value and comment are not.
			Column added = factory.newProperty(column.getName(), column.getType(), column.getLength(), column.getScale(), column.isNullable());
			cfg.getTable(addColumn.getTableName()).addColumn(added);
			break;
			
			case 8:
			ChangeColumnAttrAction changeColumn = (ChangeColumnAttrAction)action;
			Column n = changeColumn.getNewColumn();
			Column o = changeColumn.getOldColumn();
			// Each attribute is copied from the new column onto the old one only when the two
			// differ, so the old Column object is edited in place rather than replaced. For
			// example, if only type and length differ, only setType and setLength are called.
			if (n.getType() != o.getType()) {
				o.setType(n.getType());
			}
			if (n.getLength() != o.getLength()) {
				o.setLength(n.getLength());
			}
			if (n.getScale() != o.getScale()) {
				o.setScale(n.getScale());
			}
			if (n.getComment() != o.getComment()) {
				o.setComment(n.getComment());
			}
			// Default values are compared with ReflectionHelper.isEqual rather than by identity.
			if (!ReflectionHelper.isEqual(n.getDefaultValue(), o.getDefaultValue())) {
				o.setDefaultValue(n.getDefaultValue());
			}
			if (n.isNullable() != o.isNullable()) {
				o.setNullable(n.isNullable());
			}
			break;
			
			case 10:
			RenameColumnAction renameColumn = (RenameColumnAction)action;	
			cfg.getTable(renameColumn.getTableName()).updateColumnKey(renameColumn.getOldName(), renameColumn.getNewName());
			break;

			case 4:
			AddPrimaryKeyAction addPrimaryKey = (AddPrimaryKeyAction)action;
			// The cast requires newKey with TYPE_PRIMARY to return a PrimaryKey; the table is looked up
			// twice.
			PrimaryKey pk = (PrimaryKey)factory.newKey(KeyFactory.TYPE_PRIMARY,
												addPrimaryKey.getConstraint().getKeyName(),
												cfg.getTable(addPrimaryKey.getTableName()),
												addPrimaryKey.getConstraint().getColumns());
			cfg.getTable(addPrimaryKey.getTableName()).addConstraint(pk);
			break;

			case 3:
			AddAlternateKeyAction addAlternateKey = (AddAlternateKeyAction)action;
			// The cast requires newKey with TYPE_FOREIGN to return an AlternateKey.
			AlternateKey ak = (AlternateKey)factory.newKey(KeyFactory.TYPE_FOREIGN,
												addAlternateKey.getConstraint().getKeyName(),
												cfg.getTable(addAlternateKey.getTableName()),
												addAlternateKey.getConstraint().getColumns());
			cfg.getTable(addAlternateKey.getTableName()).addConstraint(ak);
			break;

			case 5:
			AddIndexAction addIndex = (AddIndexAction)action;
			Index idx = factory.newUnique(1, addIndex.getConstraint().getKeyName(),
													cfg.getTable(addIndex.getTableName()),
													addIndex.getConstraint().getColumns());
			cfg.getTable(addIndex.getTableName()).addConstraint(idx);
			break;

			case 6:
			AddForeignKeyAction addForeignKey = (AddForeignKeyAction)action;
			// The foreign key is built through factory.newIndex and keeps the referenced primary
			// key taken from the action's constraint, which must itself be a ForeignKey for the
			// cast to succeed.
			ForeignKey fk = factory.newIndex(addForeignKey.getConstraint().getKeyName(),
													 cfg.getTable(addForeignKey.getTableName()),
													 addForeignKey.getConstraint().getColumns(),
													 ((ForeignKey)addForeignKey.getConstraint()).getPrimaryKey());
			cfg.getTable(addForeignKey.getTableName()).addConstraint(fk);
			break;

			case 11:
			case 13:
			case 14:
			case 15:
			// Four type codes share this path: each must be a ConstraintAction2 (key name, table
			// name) and is removed by key name.
			ConstraintAction2 dropConstraint = (ConstraintAction2)action;
			cfg.getTable(dropConstraint.getTableName()).removeConstraintByName(dropConstraint.getKeyName());
			break;

			case 12:
			DropColumnAction dropColumn = (DropColumnAction)action;
			// Here getTable returns the table name used for the lookup, and the column is removed
			// by name.
			cfg.getTable(dropColumn.getTable()).removeColumnByName(dropColumn.getColumn());
			break;
			
			case 7:
			AddCheckAction addCheckAction = (AddCheckAction)action;
			CheckConstraint check = addCheckAction.getCheck();
			// The copy keeps the original check's table reference, even though it is added to the
			// table named by the action.
			CheckConstraint copy = factory.newObject(check.getName(), check.getText(),
			                                                      check.isEnabled(), check.getComment(),
			                                                      check.getTable()); 
			cfg.getTable(addCheckAction.getTableName()).addTableObject(copy);
			break;
			
			case 17:
			DropCheckAction dropCheckAction = (DropCheckAction)action;
			// Checks are removed as table objects by name, the counterpart of addTableObject in
			// code 7.
			cfg.getTable(dropCheckAction.getTableName()).removeTableObjectByName(dropCheckAction.getCheckName());
			break;
			
			case 20:
			ModifyTableCommentAction mtca = (ModifyTableCommentAction)action;
			cfg.getTable(mtca.getTable()).setComment(mtca.getComment());
			break;

			case 21:
			ModifyColumnCommentAction mcca = (ModifyColumnCommentAction)action;
			// Looks up the column by name inside the named table and replaces only its comment.
			cfg.getTable(mcca.getTable()).getColumn(mcca.getColumn()).setComment(mcca.getComment());
		    break;

			case 16:
			DropTableAction dropTableAction = (DropTableAction)action;
			try {
				cfg.removeTable(dropTableAction.getTable());
			} catch (UnknownTableException e) {
				// Unlike code 1, the model exception is not wrapped: this ActionException carries
				// only a message, so getSource returns null.
				throw new ActionException(new StringBuffer().append("Table not found: ").append(dropTableAction.getTable()).toString());
			}
			break;
			
			// these actions leave the model unchanged
			case 18:
			case 19:
			case 31:
			case 32:
			case 33:
			case 34:
			
			break;

			default:
			// An unknown code fails with the action's name as the message and leaves the model
			// unchanged.
			throw new ActionException(action.getName());
					
		
		}
		// No handled code reports results, so ActionCollector.resolveActions gets an empty list
		// back from this handler.
		return new ActionResult[0];

	}


}
