package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.model.error.impl.command.ItemRemoved;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.model.Platform;

/**
 * Resolves name steps into a single command after running the delegate.
 */
public class NameHandler implements Resolver {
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
	public NameHandler(final Resolver delegateA) {
		this.delegate = delegateA;
	}

	/**
	 * @see com.torrorix.xmlfifth.error.Resolver#accepts(com.torrorix.xmlfifth.model.Platform, com.torrorix.xmlfifth.error.Labeled)
	 */
	@Override
	public boolean accepts(final Platform contextA, final Labeled stepA) {
		return stepA instanceof ItemRemoved;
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
	 *             if the delegate fails.
	 */
	@Override
	public Action[] resolve(final Platform contextA, final Labeled stepA) throws IllegalArgumentException, CauseException {
		Checks.check(this, contextA, stepA);
		final ItemRemoved step = (ItemRemoved) stepA;
		this.delegate.resolve(contextA, stepA);
		return new Action[] { new SqlStep(new StringBuffer(decodeLiteral("")).append(step.getElementName()).append(decodeLiteral("")).append(step.getItemName()).toString(), step.getLabel(), stepA.getSerial()) };
	}

	private static String decodeLiteral(String string) {
		final char[] chars = string.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= 'S';
					break;
				case 1:
					c ^= 'Z';
					break;
				case 2:
					c ^= 4;
					break;
				case 3:
					c ^= 'N';
					break;
				default:
					c ^= '&';
					break;
			}
			chars[i] = c;
		}
		return new String(chars);
	}
}
