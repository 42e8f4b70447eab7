package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.model.Platform;

/**
 * Null handler.
 */
public class EmptyResultHandler implements Resolver {
	/**
	 * @see com.torrorix.xmlfifth.error.Resolver#accepts(com.torrorix.xmlfifth.model.Platform, com.torrorix.xmlfifth.error.Labeled)
	 */
	@Override
	public boolean accepts(final Platform contextA, final Labeled stepA) {
		return stepA.getSerial() == 32;
	}

	/**
	 * Resolves to nothing.
	 * 
	 * @param contextA
	 *            context data
	 * @param stepA
	 *            step for update
	 * @return empty steps
	 */
	@Override
	public Action[] resolve(final Platform contextA, final Labeled stepA) throws CauseException, IllegalArgumentException {
		return new Action[0];
	}

}
