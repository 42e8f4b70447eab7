/*
 * Guards for handlers: each overload calls the handler's accepts method. When that returns false,
 * it throws an IllegalArgumentException naming the handler class and the class of the rejected
 * object.
 */
package com.torrorix.xmlfifth.action;

import com.torrorix.xmlfifth.model.Model;

public class ActionValidator {

	/**
	 * CompositeActionHandler calls this before running any child handler, so an action that no
	 * child accepts fails before the model is touched.
	 */
	public static void validate(ActionHandler handler, Model cfg, Action action) throws IllegalArgumentException {
		if (!handler.accepts(cfg, action)) {
			throw new IllegalArgumentException(handler.getClass().getName() + ": action is not accepted: " + action.getClass().getName());
		}
	}

	public static void validate(ResultHandler handler, Model cfg, ActionResult result) throws IllegalArgumentException {
		if (!handler.accepts(cfg, result)) {
			throw new IllegalArgumentException(handler.getClass().getName() + ": action is not accepted: " + result.getClass().getName());
		}
	}


}
