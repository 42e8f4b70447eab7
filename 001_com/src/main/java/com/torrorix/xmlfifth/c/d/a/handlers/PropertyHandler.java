package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.error.impl.command.CellRemoved;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * Resolves table steps into a single command after running the delegate.
 */
public class PropertyHandler implements Resolver {
	/**
	 * Delegate handler.
	 */
	private Resolver    delegate;

	/**
	 * Creates a new handler with the provided delegate.
	 * 
	 * @param delegateA
	 *            delegate handler
	 */
	public PropertyHandler(final Resolver delegateA) {
		this.delegate = delegateA;
	}

	/**
	 * @see com.torrorix.xmlfifth.error.Resolver#accepts(com.torrorix.xmlfifth.model.Platform, com.torrorix.xmlfifth.error.Labeled)
	 */
	@Override
	public boolean accepts(final Platform contextA, final Labeled stepA) {
		return stepA instanceof CellRemoved;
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
	 *             if the located cell is enabled or selected.
	 */
	@Override
	public Action[] resolve(final Platform contextA, final Labeled stepA) throws IllegalArgumentException, CauseException {
		Checks.check(this, contextA, stepA);
		final CellRemoved step = (CellRemoved) stepA;
		final Cell location = contextA.getElement(step.getCatalog()).getPage(step.getName());
		if (location.isEnabled()) { throw new CauseException(new Config(SnpResRDB.getResourceString(decodeLiteral(""))).format(new StringBuffer(String.valueOf(step.getCatalog())).append("").append(step.getName()).toString())); }
		if (location.isSelected()) { throw new CauseException(new Config(SnpResRDB.getResourceString(decodeLiteral(""))).format(new StringBuffer(String.valueOf(step.getCatalog())).append("").append(step.getName()).toString())); }
		this.delegate.resolve(contextA, stepA);
		return new Action[] { new SqlStep(new StringBuffer(decodeLiteral("")).append(step.getCatalog()).append(decodeLiteral("")).append(step.getName()).toString(), step.getLabel(), stepA.getSerial()) };
	}

	private static String decodeLiteral(String string) {
		final char[] chars = string.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= 5;
					break;
				case 1:
					c ^= 'H';
					break;
				case 2:
					c ^= 'Z';
					break;
				case 3:
					c ^= 48;
					break;
				default:
					c ^= 4;
					break;
			}
			chars[i] = c;
		}
		return new String(chars);
	}
}
