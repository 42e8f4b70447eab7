/*
 * Resolves a CellUpdated step by building a renamed copy of the right cell and feeding four new
 * steps, one each, to the handlers the lookup returns for codes 2, 18, 12 and 10. Those steps add
 * the copy, move the column from the left name to the copy, remove the left cell, and rename the
 * copy to the right name. Their actions are concatenated in that order. The handler also reads the
 * shared SequenceHandler.counter and may flip NestedException.traceFlag, which TableHandler reads
 * when it updates that counter.
 */
package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.error.change.step.ColumnStep;
import com.torrorix.xmlfifth.model.error.impl.command.CellAdded;
import com.torrorix.xmlfifth.model.error.impl.command.ItemRenamed;
import com.torrorix.xmlfifth.model.error.impl.command.CellUpdated;
import com.torrorix.xmlfifth.model.error.impl.command.CellRemoved;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.exception.NestedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dispatches join steps by generating the proper sequence of follow-up steps from the provided context.
 */
public class JoinHandler implements Resolver {
	/**
	 * Rule factory.
	 */
	private RuleLookup            factory;

	/**
	 * Creates a new dispatcher.
	 * 
	 * @param factoryA
	 *            rule factory
	 */
	public JoinHandler(final RuleLookup factoryA) {
		this.factory = factoryA;
	}

	/**
	 * @see com.torrorix.xmlfifth.error.Resolver#accepts(com.torrorix.xmlfifth.model.Platform, com.torrorix.xmlfifth.error.Labeled)
	 */
	@Override
	public boolean accepts(final Platform contextA, final Labeled stepA) {
		return stepA instanceof CellUpdated;
	}

	/**
	 * Resolves action context.
	 * 
	 * @param contextA
	 *            action context.
	 * @param stepA
	 *            joining step
	 * @return generated steps from context
	 * @throws CauseException
	 *             if the context is invalid
	 */
	@Override
	public Action[] resolve(final Platform contextA, final Labeled stepA) throws CauseException {
		// Taken before any nested handler runs, so a counter change made during this call does not
		// affect the flag decision at the end.
		int counter = SequenceHandler.counter;
		Checks.check(this, contextA, stepA);
		final CellUpdated join = (CellUpdated) stepA;
		final Cell left = join.getLeft();
		final Cell right = join.getRight();
		// The copy takes level, width, height and visibility from the right cell. The column and
		// rename steps below refer to it by name.
		final Cell mapped = new Cell(decodeLiteral(""), right.getLevel(), right.getWidth(), right.getHeight(), right.isVisible());
		// Enabled or selected left cells are rejected before any handler is called, so no actions
		// are produced for them.
		if (left.isEnabled()) { throw new CauseException(SnpResRDB.getResourceString(decodeLiteral(""))); }
		if (left.isSelected()) { throw new CauseException(SnpResRDB.getResourceString(decodeLiteral(""))); }
		final List<Action> result = new ArrayList<Action>();
		try {
			// The order matters: the copy is added before the column step refers to its name, and
			// the left cell is removed before the copy is renamed.
			result.addAll(Arrays.asList(this.factory.createHandler(2).resolve(contextA, new CellAdded(join.getCatalog(), mapped))));
			result.addAll(Arrays.asList(this.factory.createHandler(18).resolve(contextA, new ColumnStep(join.getCatalog(), left.getName(), mapped.getName()))));
			result.addAll(Arrays.asList(this.factory.createHandler(12).resolve(contextA, new CellRemoved(join.getCatalog(), left.getName()))));
			result.addAll(Arrays.asList(this.factory.createHandler(10).resolve(contextA, new ItemRenamed(join.getCatalog(), mapped.getName(), right.getName()))));
		} catch (final CodedException e) {
			// A failure in any nested handler aborts the whole join, and the actions already
			// gathered in the local list are dropped.
			throw new CauseException(e);
		}
		final Action[] actions = result.toArray(new Action[0]);
		// The flag flips only if the counter was non-zero on entry. With counter 0 the flag stays
		// as it was; with counter 2 a true flag becomes false.
		if (counter != 0) {
			NestedException.traceFlag = !NestedException.traceFlag;
		}
		return actions;
	}

	/**
	 * Returns a new string of the same length in which each char is XORed with one of five
	 * constants picked by its index modulo 5. Applying it twice to a string gives back that
	 * string.
	 */
	private static String decodeLiteral(String string) {
		final char[] chars = string.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= ']';
					break;
				case 1:
					c ^= 'T';
					break;
				case 2:
					c ^= 'Q';
					break;
				case 3:
					c ^= 31;
					break;
				default:
					c ^= '>';
					break;
			}
			chars[i] = c;
		}
		return new String(chars);
	}
}
