/*
 * The contract for applying an action to a model: accepts says whether this handler can take the
 * action, and execute applies it and returns any results. ActionValidator turns a false accepts
 * into an IllegalArgumentException.
 */
package com.torrorix.xmlfifth.action;

import com.torrorix.xmlfifth.model.Model;

public interface ActionHandler {

	public boolean accepts(Model cfg, Action action);

	public ActionResult[] execute(Model cfg, Action action) throws ActionException, IllegalArgumentException;
}
