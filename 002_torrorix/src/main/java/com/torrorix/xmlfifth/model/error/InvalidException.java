package com.torrorix.xmlfifth.model.error;

/**
 * Generic exception that is used to indicate that an object is invalid.
 * 
 */
public class InvalidException extends Exception {
	/**
	 * Carries only a message; no cause is attached by this constructor.
	 */
	public InvalidException(String message) {
		super(message);
	}
	
}
