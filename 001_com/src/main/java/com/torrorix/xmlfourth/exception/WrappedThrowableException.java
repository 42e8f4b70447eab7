/*
 * Concrete WrappedException that reports the wrapped throwable as its nested cause, so
 * printStackTrace prints it too.
 */
package com.torrorix.xmlfourth.exception;

public class WrappedThrowableException extends WrappedException {
	public WrappedThrowableException(Throwable wrapped) {
		super(wrapped);
	}

	public Throwable getNestedCause() {
		return getWrappedThrowable();
	}
}
