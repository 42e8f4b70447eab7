/*
 * Carries either a message or a model. The model constructor leaves the message null, and the
 * message constructor leaves getContext null.
 */
package com.torrorix.xmlfifth.naming;

import com.torrorix.xmlfifth.model.Model;

public class ContextException extends Exception {
	
	private Model context;

	public ContextException(Model context)
	{
		setContext(context);
	}
	
	public ContextException(String msg) {
		super(msg);
 	}
 
	public Model getContext() {
		return context;
	}

	/**
	 * @param context The context to set.
	 */
	private void setContext(Model context) {
		this.context = context;
	}
}
