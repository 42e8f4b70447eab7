/*
 * A checked exception with an optional message and an optional wrapped throwable. The throwable is
 * kept in its own field and returned by getOriginal, which is null for the message-only
 * constructor.
 */
package com.torrorix.xmlfifth.action;

public class WrappedException extends Exception {

	private Throwable cause;

	public WrappedException(String message) {
		super(message);
	}

	public WrappedException(Throwable cause) {
		this.cause = cause;
	}

	public WrappedException(Throwable cause, String message) {
		this(message);
		this.cause = cause;
	}

	public Throwable getOriginal() {
		return cause;
	}
}
