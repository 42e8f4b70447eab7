/*
 * Accepts labels by serial number alone and answers them with no actions, without checking
 * arguments or calling anything else.
 */
package com.torrorix.xmlfifth.c.d.a.handlers;

import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.model.Platform;

public class EmptyHandler implements Resolver {
	public boolean accepts(Platform serverDef, Labeled labeled) {
		// Only serial 31 qualifies; the label's type is ignored.
		boolean accepted = (labeled.getSerial() == 31);
		return accepted;
	}

	/**
	 * Nothing to do on this stage
	 * 
	 * @return empty array
	 */
	public Action[] resolve(Platform serverDef, Labeled labeled)
			throws CauseException, IllegalArgumentException {
		return new Action[0];
	}
}
