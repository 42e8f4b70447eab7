/*
 * A source of actions, handed out as an array.
 */
package com.torrorix.xmlfifth.action;

public interface ActionProvider {

	public Action[] getActions();
}
