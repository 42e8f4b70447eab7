/*
 * Fans one action out to several handlers: it accepts when any child accepts, and on execute it
 * runs every accepting child in array order and concatenates their results.
 */
package com.torrorix.xmlfifth.action.resolve;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionException;
import com.torrorix.xmlfifth.action.ActionHandler;
import com.torrorix.xmlfifth.action.ActionResult;
import com.torrorix.xmlfifth.action.ActionValidator;
import com.torrorix.xmlfifth.model.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeActionHandler implements ActionHandler {

    private ActionHandler[] handlers;

    public CompositeActionHandler(ActionHandler[] handlers) {
	this.handlers = handlers;
    }

    public boolean accepts(Model cfg, Action action) {
	for (int i=0; i < handlers.length; i++) {
	    if (handlers[i].accepts(cfg, action)) {
		return true;
	    }
	}
	return false;
    }

    public ActionResult[] execute(Model cfg, Action action) throws IllegalArgumentException, ActionException {
	// Validation throws IllegalArgumentException before any child runs when no child accepts,
	// which includes an empty handler array.
	ActionValidator.validate(this, cfg, action);
	List results = new ArrayList();
	for (int i=0; i < handlers.length; i++) {
	    // Each child's accepts is asked again here. An ActionException from a child propagates at
	    // once, so later children do not run, and model changes made by earlier children are not
	    // undone.
	    if (handlers[i].accepts(cfg, action)) {
		ActionResult[] array = handlers[i].execute(cfg, action);
		results.addAll(Arrays.asList(array));
	    }
	}
	return (ActionResult[])results.toArray(new ActionResult[0]);
    }
}
