/*
 * Resolves an ItemRenamed step on a cell of one catalog by creating a copy under the step's alias
 * and collecting the actions the rule lookup matches for the resulting changes. If the cell is
 * selected, changes for the items whose field value equals its name are gathered first. Then come
 * the add, column-move and remove steps for the cell, and after them the follow-up steps placed in
 * the grid list. At entry it reads the shared SequenceHandler.counter, and after a successful run
 * it writes back that value plus one whenever NestedException.traceFlag is set.
 */
package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.error.change.step.ColumnStep;
import com.torrorix.xmlfifth.model.error.impl.command.CellAdded;
import com.torrorix.xmlfifth.model.error.impl.command.ItemRenamed;
import com.torrorix.xmlfifth.model.error.impl.command.CellRemoved;
import com.torrorix.xmlfifth.c.d.a.formatting.ChangeUtils;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.exception.NestedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dispatches index steps by generating the follow-up steps from the provided context.
 */
public class TableHandler implements Resolver {
	/**
	 * Rule factory.
	 */
	private RuleLookup    factory;

	/**
	 * Creates a new resolver.
	 * 
	 * @param factoryA
	 *            rule factory
	 */
	public TableHandler(final RuleLookup factoryA) {
		this.factory = factoryA;
	}

	/**
	 * @see com.torrorix.xmlfifth.error.Resolver#accepts(com.torrorix.xmlfifth.model.Platform, com.torrorix.xmlfifth.error.Labeled)
	 */
	@Override
	public boolean accepts(final Platform contextA, final Labeled stepA) {
		return stepA instanceof ItemRenamed;
	}

	/**
	 * Resolves action context and builds a sequence of follow-up steps.
	 * 
	 * @param contextA
	 *            context for resolving.
	 * @param stepA
	 *            step instruction.
	 * @return resolved sequence of steps.
	 * @throws CauseException
	 *             in case of invalid context for resolving.
	 */
	@Override
	public Action[] resolve(final Platform contextA, final Labeled stepA) throws CauseException {
		// This local copy of the shared counter decides how the grid is walked and is the value
		// that gets incremented at the end.
		int counter = SequenceHandler.counter;
		Checks.check(this, contextA, stepA);
		final ItemRenamed step = (ItemRenamed) stepA;
		final String catalog = step.getCatalog();
		final ComponentTree tree = contextA.getElement(catalog);
		// The cell named by the step. Its name is also the field value used to find dependent
		// items below.
		final Cell original = contextA.getElement(catalog).getPage(step.getName());
		final String name = step.getAlias();
		final List<Action> result = new ArrayList<Action>();
		final List<Labeled> grid = new ArrayList<Labeled>();
		// Only enabled cells are rejected here. Selected cells are allowed through and trigger the
		// dependent-item collection below.
		if (original.isEnabled()) { throw new CauseException(SnpResRDB.getResourceString(decodeLiteral(""))); }
		// The copy keeps every attribute of the original except its name, which comes from the
		// step's alias.
		final Cell mapped = new Cell(name, original.getLevel(), original.getWidth(), original.getHeight(), original.isVisible());
		try {
			if (original.isSelected()) {
				// collectChanges adds actions straight into result and follow-up steps into grid.
				// The grid steps are matched only after the cell itself has been replaced.
				ChangeUtils.collectChanges(contextA, tree.getItemsByFieldValue(original.getName()), this.factory, result, grid);
			}
			// Same sequence as a join: add the copy, move the column data to it, then remove the
			// original.
			result.addAll(ChangeUtils.matchRules(contextA, new CellAdded(catalog, mapped), this.factory));
			result.addAll(ChangeUtils.matchRules(contextA, new ColumnStep(catalog, original.getName(), mapped.getName()), this.factory));
			result.addAll(ChangeUtils.matchRules(contextA, new CellRemoved(catalog, original.getName()), this.factory));
			final Iterator<Labeled> iterator = grid.iterator();
			// while the shared state is non-zero the first entry is taken without checking
			if (counter != 0) {
				result.addAll(ChangeUtils.matchRules(contextA, iterator.next(), this.factory));
			}
			// Grid entries are matched in the order collectChanges added them.
			while (iterator.hasNext()) {
				result.addAll(ChangeUtils.matchRules(contextA, iterator.next(), this.factory));
			}
		} catch (final CodedException e) {
			// Any failed match aborts the rename. The counter is not updated, because that happens
			// only after this block.
			throw new CauseException(e);
		}
		final Action[] actions = result.toArray(new Action[0]);
		// The shared counter changes only here. For example, if it was 3 on entry and the flag is
		// set, it becomes 4; if the flag is clear, it stays 3.
		if (NestedException.traceFlag) {
			counter++;
			SequenceHandler.counter = counter;
		}
		return actions;
	}

	/**
	 * Each char is XORed with one of five constants picked by index modulo 5, so the result has
	 * the same length as the input.
	 */
	private static String decodeLiteral(String string) {
		final char[] chars = string.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= '\u0015';
					break;
				case 1:
					c ^= 20;
					break;
				case 2:
					c ^= '3';
					break;
				case 3:
					c ^= '7';
					break;
				default:
					c ^= '$';
					break;
			}
			chars[i] = c;
		}
		return new String(chars);
	}
}
