/*
 * A schema change described by a readable name and an integer type code; the code selects the
 * handler and the ActionExecutor branch that applies it.
 */
package com.torrorix.xmlfifth.action;

public interface Action {

	public String getName();
	
	public int getType();
}
