package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.model.error.change.step.ColumnStep;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.command.CommitStep;
import com.torrorix.xmlfifth.error.command.SqlStep;
import com.torrorix.xmlfifth.model.Platform;

/**
 * Resolves column steps into a command followed by a commit.
 */
public class ColumnHandler implements Resolver {
	/**
	 * @see com.torrorix.xmlfifth.error.Resolver#accepts(com.torrorix.xmlfifth.model.Platform, com.torrorix.xmlfifth.error.Labeled)
	 */
	@Override
	public boolean accepts(final Platform contextA, final Labeled stepA) {
		return stepA instanceof ColumnStep;
	}

	/**
	 * Resolves the provided context
	 * 
	 * @param contextA
	 *            context data
	 * @param stepA
	 *            step for update
	 * @return generated steps
	 */
	@Override
	public Action[] resolve(final Platform contextA, final Labeled stepA) {
		Checks.check(this, contextA, stepA);
		final ColumnStep step = (ColumnStep) stepA;
		return new Action[] { new SqlStep(new StringBuffer(decodeLiteral("")).append(step.getCatalog()).append(decodeLiteral("")).append(step.getName()).append("").append(step.getAlias()).toString(), step.getLabel(), stepA.getSerial()), new CommitStep() };
	}

	private static String decodeLiteral(String string) {
		final char[] chars = string.toCharArray();
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0:
					c ^= '\u000E';
					break;
				case 1:
					c ^= 'c';
					break;
				case 2:
					c ^= 6;
					break;
				case 3:
					c ^= 9;
					break;
				default:
					c ^= 'e';
					break;
			}
			chars[i] = c;
		}
		return new String(chars);
	}
}
