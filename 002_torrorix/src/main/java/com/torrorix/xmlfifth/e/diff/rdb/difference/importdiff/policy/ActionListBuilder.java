/*
 * Turns the difference entries gathered in a PairRegistry into two ordered lists of schema
 * actions, one for each side of a ModelPair. apply walks each ItemPairs group and uses the
 * SideSelector in each pair to pick which side's list receives the actions. It maps each DiffEntry
 * type to one or two actions, reading table, column and key definitions from the ModelPair. Each
 * list is then reordered by arrangeActions, which uses DependencyComparator for table creation and
 * removal and ActionTypeComparator for everything else, and is wrapped in a BeginAction and an
 * EndAction. getLeftActions and getRightActions return null until apply has run once.
 */
package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.policy;

import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.e.a.a.actions.AddAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddIndexAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddPrimaryKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.ChangeColumnAttrAction;
import com.torrorix.xmlfifth.e.a.a.actions.ChangeKeyTypeAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropPrimaryKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddCheckAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddTableAction;
import com.torrorix.xmlfifth.e.a.a.actions.BeginAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropCheckAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropIndexAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropTableAction;
import com.torrorix.xmlfifth.e.a.a.actions.EndAction;
import com.torrorix.xmlfifth.model.diff.DiffApplier;
import com.torrorix.xmlfifth.model.diff.DiffElement;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.ItemPairs;
import com.torrorix.xmlfifth.model.diff.ModelPair;
import com.torrorix.xmlfifth.model.diff.PairRegistry;
import com.torrorix.xmlfifth.difference.AddCheckDifference;
import com.torrorix.xmlfifth.difference.AddColumnDifference;
import com.torrorix.xmlfifth.difference.AddKeyDifference;
import com.torrorix.xmlfifth.difference.AddTableDifference;
import com.torrorix.xmlfifth.difference.ColAttrDifference;
import com.torrorix.xmlfifth.difference.KeyColsDifference;
import com.torrorix.xmlfifth.difference.KeyTypesDifference;
import com.torrorix.xmlfifth.difference.MissingCheckDifference;
import com.torrorix.xmlfifth.difference.MissingColumnDifference;
import com.torrorix.xmlfifth.difference.MissingKeyDifference;
import com.torrorix.xmlfifth.difference.MissingTableDifference;
import com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.SideSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Converts the differences registered in a PairRegistry
 * into a list of corrective actions for each side.
 */
public class ActionListBuilder implements DiffApplier {
	
	/**
	 * Used only to order table actions: leftSchema resolves dropped table names for the left list,
	 * and rightSchema does the same for the right list.
	 */
	private Model leftSchema;
	private Model rightSchema;
	/**
	 * Results of the last apply call; each call replaces both arrays as a whole.
	 */
	private Action[] leftActions;
	private Action[] rightActions;
		
	/**
	 * Creates a new ActionListBuilder.
	 * 
	 * @param leftSchema  Left model.
	 * @param rightSchema Right model. 
	 */
	public ActionListBuilder(Model leftSchema, Model rightSchema) {
		this.leftSchema = leftSchema;
		this.rightSchema = rightSchema;
	}
	
	/**
	 * Builds both lists from scratch on every call. Index 0 of actions holds the left list and
	 * index 1 the right list, matching side numbers 1 and 2 minus one.
	 */
	public void apply(PairRegistry rootPairs, ModelPair differences) {
		ItemPairs[] items = rootPairs.getPairs();
		List[] actions = new List[2];
		actions[0] = new ArrayList();
		actions[1] = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			ItemPairs childPairs = items[i];
			// Each element in elements is applied to every entry in summaries, so a group with two
			// selectors and three entries yields actions for six pairs.
			DiffElement[] elements = childPairs.getFirsts();
			DiffEntry[] summaries = childPairs.getSeconds();
			// For each group of (DiffElement,DiffEntry) pairs...
			for (int j = 0; j < elements.length; j++) {
				DiffElement element = elements[j];
				if (element instanceof SideSelector) {
					SideSelector side = (SideSelector)element;
					// Uses the opposite side since we build corrective actions.
					List outActions = actions[side.getOpposite() - 1];
					// For each difference summary...
					for (int k = 0; k < summaries.length; k++) {
						DiffEntry item = summaries[k];
						if (item instanceof AddColumnDifference) {
							AddColumnDifference addColumnDiff = (AddColumnDifference)item;
							outActions.add(new DropColumnAction(addColumnDiff.getName(), addColumnDiff.getTargetName()));
						}
						else if (item instanceof MissingColumnDifference) {
							MissingColumnDifference dropColumnDiff = (MissingColumnDifference)item;
							// The column definition comes from the selected side's model, found by
							// table name (getName) and column name (getTargetName).
							Model currentSchema = differences.getModel(side.getSide());
							outActions.add( new AddColumnAction(
								dropColumnDiff.getName(),
								currentSchema.getTable(dropColumnDiff.getName()).getColumn(dropColumnDiff.getTargetName())
							));
						}
						else if (item instanceof AddTableDifference) {
							AddTableDifference addDiff = (AddTableDifference)item;
							outActions.add(new DropTableAction(addDiff.getName()));
						}
						else if (item instanceof MissingTableDifference) {
							MissingTableDifference missingDiff = (MissingTableDifference)item;
							Model currentSchema = differences.getModel(side.getSide());
							// The whole table definition from the selected side is handed to
							// AddTableAction, and DependencyComparator later reads it back through
							// getTable.
							outActions.add(new AddTableAction(currentSchema.getTable(missingDiff.getName())));
						}
						else if (item instanceof MissingKeyDifference) {
							MissingKeyDifference missingDiff = (MissingKeyDifference)item;
							Model currentSchema = differences.getModel(side.getSide());
							// If the key is not found in the selected side's model, the whole
							// apply stops with an exception. If a key is found but matches none of
							// the four types below, nothing is added.
							Key modelKey = currentSchema.findKey(missingDiff.getTargetName());
							if (modelKey == null) {
								throw new IllegalArgumentException("Unknown key " + missingDiff.getTargetName());
							}
							else if (modelKey instanceof ForeignKey) {
								outActions.add(new AddForeignKeyAction((ForeignKey)modelKey, missingDiff.getName()));
							}
							else if (modelKey instanceof PrimaryKey) {
								outActions.add(new AddPrimaryKeyAction((PrimaryKey)modelKey, missingDiff.getName()));
							}
							else if (modelKey instanceof AlternateKey) {
								outActions.add(new AddAlternateKeyAction((AlternateKey)modelKey, missingDiff.getName()));
							}
							else if (modelKey instanceof Index) {
								outActions.add(new AddIndexAction((Index)modelKey, missingDiff.getName()));
							}
						}
						else if (item instanceof MissingCheckDifference) {
							MissingCheckDifference missingDiff = (MissingCheckDifference)item;
							Model currentSchema = differences.getModel(side.getSide());
							// Check constraints are looked up through findCheckConstraint; a null result
							// skips the entry silently.
							CheckConstraint check = currentSchema.findCheckConstraint(missingDiff.getTargetName());
							if (check != null) {
								outActions.add(new AddCheckAction(check, missingDiff.getName()));
							}
						}
						else if (item instanceof AddCheckDifference) {
							AddCheckDifference addDiff = (AddCheckDifference)item;
							// Extra checks and keys are looked up in the opposite side's model,
							// which is the side the actions will run on; if the item is not found
							// there, no drop action is added.
							Model otherSchema = differences.getModel(side.getOpposite());
							if (otherSchema.findCheckConstraint(addDiff.getTargetName()) != null) {
								outActions.add(new DropCheckAction(addDiff.getName(), addDiff.getTargetName()));
							}
						}
						else if (item instanceof AddKeyDifference) {
							AddKeyDifference extraDiff = (AddKeyDifference)item;
							Model otherSchema = differences.getModel(side.getOpposite());
							// The kind of key found decides which drop action is made; each one
							// takes getTargetName first and getName second.
							Key extraKey = otherSchema.findKey(extraDiff.getTargetName());
							if (extraKey != null) {
								if (extraKey instanceof ForeignKey) {
									outActions.add(new DropForeignKeyAction(extraDiff.getTargetName(), extraDiff.getName()));
								}
								else if (extraKey instanceof PrimaryKey) {
									outActions.add(new DropPrimaryKeyAction(extraDiff.getTargetName(), extraDiff.getName()));
								}
								else if (extraKey instanceof AlternateKey) {
									outActions.add(new DropAlternateKeyAction(extraDiff.getTargetName(), extraDiff.getName()));
								}
								else if (extraKey instanceof Index) {
									outActions.add(new DropIndexAction(extraDiff.getTargetName(), extraDiff.getName()));
								}
							}
						}
						else if (item instanceof ColAttrDifference) {
							ColAttrDifference attrsDiff = (ColAttrDifference)item;
							// Will pass colBefore and colAfter as parameters.
							Model beforeSchema = differences.getModel(side.getOpposite());
							Table tableBefore = beforeSchema.getTable(attrsDiff.getName());
							Model afterSchema = differences.getModel(side.getSide());
							Table tableAfter = afterSchema.getTable(attrsDiff.getName());
							outActions.add(new ChangeColumnAttrAction(
								attrsDiff.getName(),
								tableBefore.getColumn(attrsDiff.getTargetName()),
								tableAfter.getColumn(attrsDiff.getTargetName()),
								attrsDiff
							));
						}
						else if (item instanceof KeyTypesDifference) {
							KeyTypesDifference keyTypeDiff = (KeyTypesDifference)item;
							// Only names are passed, and no key definition is read from either
							// model.
							outActions.add(new ChangeKeyTypeAction(keyTypeDiff.getTargetName(), keyTypeDiff.getName()));
						}
						else if (item instanceof KeyColsDifference) {
							KeyColsDifference keyColDiff = (KeyColsDifference)item;
							Model currentSchema = differences.getModel(side.getSide());
							// A change of key columns becomes a drop of the key by name followed
							// by a re-add of the selected side's definition. If the key is not
							// found, nothing is added, unlike the MissingKeyDifference branch,
							// which throws.
							Key modelKey = currentSchema.findKey(keyColDiff.getTargetName());
							if (modelKey != null) {
								if (modelKey instanceof ForeignKey) {
									outActions.add(new DropForeignKeyAction(keyColDiff.getTargetName(), keyColDiff.getName()));
									outActions.add(new AddForeignKeyAction((ForeignKey)modelKey, keyColDiff.getName()));
								}
								else if (modelKey instanceof PrimaryKey) {
									outActions.add(new DropPrimaryKeyAction(keyColDiff.getTargetName(), keyColDiff.getName()));
									outActions.add(new AddPrimaryKeyAction((PrimaryKey)modelKey, keyColDiff.getName()));
								}
								else if (modelKey instanceof AlternateKey) {
									outActions.add(new DropAlternateKeyAction(keyColDiff.getTargetName(), keyColDiff.getName()));
									outActions.add(new AddAlternateKeyAction((AlternateKey)modelKey, keyColDiff.getName()));
								}
								else if (modelKey instanceof Index) {
									outActions.add(new DropIndexAction(keyColDiff.getTargetName(), keyColDiff.getName()));
									outActions.add(new AddIndexAction((Index)modelKey, keyColDiff.getName()));
								}
							}
						}
						else {
							// Throwing here ends apply before leftActions and rightActions are
							// assigned, so the results of any earlier call stay in place.
							throw new IllegalArgumentException("This type of difference is not managed for now: " + item.getClass().getName());
						}
					}
				}
				else {
					// Every element must be a SideSelector; any other element throws, with the
					// same effect on earlier results.
					throw new IllegalArgumentException("Only SnpsRDBDiffActionImportDifference are supported for now.");
				}
			}
		}
		// Each list is arranged with the schema of the side it targets, because
		// DependencyComparator looks up dropped table names in that schema.
		arrangeActions(actions[0], leftSchema);
		arrangeActions(actions[1], rightSchema);
		// Begin and End are added after sorting, so no comparator can move them. They always open
		// and close each list, so a side with no differences still gets a two-element array.
		actions[0].add(0, new BeginAction());
		actions[0].add(new EndAction());
		actions[1].add(0, new BeginAction());
		actions[1].add(new EndAction());
		leftActions = (Action[])actions[0].toArray(new Action[0]);
		rightActions = (Action[])actions[1].toArray(new Action[0]);
	}
	
	/**
	 * Sort the list of action according to the following method:
	 * <ul>
	 * <li>Partition the list into 3 parts: AddTableAction actions, all others
	 * actions, DropTableAction actions</li>
	 * <li>Sort the AddTableAction according to their dependencies (Parent before
	 * child)</li>
	 * <li>Sort the DropTableAction according to their dependencies (Child before
	 * parent), then reverse that order</li>
	 * <li>Sort all others actions according to the type order of
	 * ActionTypeComparator; actions of types not listed there come last</li>
	 * <li>Reconcat the three lists into one<br>
	 * [AddTableAction][Other Actions in type order][DropTableAction]</li>
	 * </ul>
	 */
	private void arrangeActions(List actions, Model schema) {
		// Table actions are pulled out through the iterator's remove, which leaves only the other
		// actions in the list for the type sort.
		List createdTables = new ArrayList();
		List droppedTables = new ArrayList();
		for (Iterator node = actions.iterator(); node.hasNext(); ) {
			Action current = (Action)node.next();
			if (current instanceof AddTableAction) {
				createdTables.add(current);
				node.remove();
			}
			else if (current instanceof DropTableAction) {
				droppedTables.add(current);
				node.remove();
			}
		}
		// Sort dropped and created tables
		Collections.sort(createdTables, new DependencyComparator(schema));
		// For drops, the comparator returns -1 when the first table has a foreign key to the
		// second, so the referencing table sorts earlier; reverse then flips the whole list.
		Collections.sort(droppedTables, new DependencyComparator(schema));
		Collections.reverse(droppedTables);
		// Sort remaining actions
		Collections.sort(actions, new ActionTypeComparator(this));
		// Inserting at index 0 keeps the created tables in their sorted order ahead of the other
		// actions.
		actions.addAll(0, createdTables);
		actions.addAll(droppedTables);
	}
	
	/**
	 * Returns a array of all actions to be done on the left side of a ModelPair.
	 * These actions correspond to the changes done on the right side.
	 */
	public Action[] getLeftActions() {
		return leftActions;
	}
	
	/**
	 * Returns a array of all actions to be done on the right side of a ModelPair.
	 * These actions correspond to the changes done on the left side.
	 */
	public Action[] getRightActions() {
		return rightActions;
	}
	
}
