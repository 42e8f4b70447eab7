package com.torrorix.xmlfifth.model.error;

/**
 * Generic exception that is used to indicate that an object has not been found.
 */
public class NotFoundException extends Exception {
	/**
	 * Carries only a message; no cause is attached by this constructor.
	 */
	public NotFoundException(String message) {
		super(message);
	}
}
