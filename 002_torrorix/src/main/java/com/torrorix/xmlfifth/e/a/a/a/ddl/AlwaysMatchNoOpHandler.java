/*
 * Handler that accepts every action, whatever its class or type, and answers it with an empty
 * result array, without validating the action or touching the schema.
 */
package com.torrorix.xmlfifth.e.a.a.a.ddl;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.model.Model;

public class AlwaysMatchNoOpHandler implements ActionHandler {

	public boolean accepts(Model schema, Action action) {
		return true;
	}

	public ActionResult[] execute(Model schema, Action action) throws ActionException, IllegalArgumentException {
		return new ActionResult[0];
	}

}
