/*
 * Handler that accepts only actions of type 32 and returns an empty result array for them,
 * emitting no SQL and skipping validation; every other type is declined.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.model.Model;

public class NoOpHandlerType32 implements ActionHandler {

	public boolean accepts(Model schema, Action action) {
		if (action.getType() == 32) return true;
		return false;
	}

	public ActionResult[] execute(Model schema, Action action) throws ActionException, IllegalArgumentException {
		return new ActionResult[0];
	}

}
