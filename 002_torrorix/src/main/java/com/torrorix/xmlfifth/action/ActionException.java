/*
 * A checked exception for failed actions that holds either a message or a wrapped throwable. The
 * throwable is kept in its own field and is reachable only through getSource, which returns null
 * when the exception was built from a message.
 */
package com.torrorix.xmlfifth.action;

public class ActionException extends Exception {

	private Throwable source;

	public ActionException(Throwable source) {
		this.source = source;
	}

	public ActionException(String message) {
		super(message);
	}

	public Throwable getSource() {
		return source;
	}

}
