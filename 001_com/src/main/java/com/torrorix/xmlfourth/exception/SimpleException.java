/*
 * Concrete NestedException with only no-argument and message constructors; toString just defers to
 * the parent.
 */
package com.torrorix.xmlfourth.exception;

public class SimpleException extends NestedException {
	public SimpleException() {
		super();
	}

	public SimpleException(String message) {
		super(message);
	}

	public String toString() {
		return super.toString();
	}
}
