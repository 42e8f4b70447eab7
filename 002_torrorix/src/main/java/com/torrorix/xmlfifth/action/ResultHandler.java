/*
 * The stage after an action handler: accepts checks a result, and handle turns it into outputs and
 * can report failure through WrappedException.
 */
package com.torrorix.xmlfifth.action;

import com.torrorix.xmlfifth.model.Model;

public interface ResultHandler {

	public boolean accepts(Model cfg, ActionResult result);

	public ActionOutput[] handle(Model cfg, ActionResult result) throws IllegalArgumentException, WrappedException;
}
