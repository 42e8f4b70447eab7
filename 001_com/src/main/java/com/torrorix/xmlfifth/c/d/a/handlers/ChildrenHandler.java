package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.model.error.impl.command.RootRemoved;
import com.torrorix.xmlfifth.c.d.a.formatting.ChangeUtils;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.model.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolver iterating over children of the reference.
 */
public class ChildrenHandler implements Resolver {
	/**
	 * Delegate handler
	 */
	private Resolver    delegate;

	/**
	 * Rule factory.
	 */
	private RuleLookup  factory;

	/**
	 * Creates a new resolver instance.
	 * 
	 * @param delegateA
	 *            delegate handler
	 * @param factoryA
	 *            rule factory
	 */
	public ChildrenHandler(final Resolver delegateA, final RuleLookup factoryA) {
		this.delegate = delegateA;
		this.factory = factoryA;
	}

	/**
	 * @see com.torrorix.xmlfifth.error.Resolver#accepts(com.torrorix.xmlfifth.model.Platform, com.torrorix.xmlfifth.error.Labeled)
	 */
	@Override
	public boolean accepts(final Platform contextA, final Labeled stepA) {
		return stepA instanceof RootRemoved;
	}

	/**
	 * Resolves the provided context
	 * 
	 * @param contextA
	 *            context data
	 * @param stepA
	 *            step for update
	 * @return generated steps
	 * @throws CauseException
	 *             if matching the rules of the children fails.
	 */
	@Override
	public Action[] resolve(final Platform contextA, final Labeled stepA) throws IllegalArgumentException, CauseException {
		Checks.check(this, contextA, stepA);
		final RootRemoved step = (RootRemoved) stepA;
		final List<Action> result = new ArrayList<Action>();
		try {
			ChangeUtils.collectMatches(contextA, contextA.getElement(step.getElementName()).getItems(), this.factory, result);
		} catch (final CodedException e) {
			throw new CauseException(e);
		}
		this.delegate.resolve(contextA, stepA);
		result.add(new SqlStep(new StringBuffer(decodeLiteral("")).append(step.getElementName()).toString(), step.getLabel(), stepA.getSerial()));
		return result.toArray(new Action[0]);
	}

	private static String decodeLiteral(String string) {
		final char[] chars = string.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= '>';
					break;
				case 1:
					c ^= 24;
					break;
				case 2:
					c ^= 'y';
					break;
				case 3:
					c ^= 'X';
					break;
				default:
					c ^= 'l';
					break;
			}
			chars[i] = c;
		}
		return new String(chars);
	}
}
