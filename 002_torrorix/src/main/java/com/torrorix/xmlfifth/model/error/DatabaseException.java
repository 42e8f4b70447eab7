package com.torrorix.xmlfifth.model.error;

import com.torrorix.xmlfourth.exception.NestedException;

/**
 * This exception is used to signal that there was an error during a database
 * operation.
 * 
 */
public class DatabaseException extends NestedException {
	/**
	 * Only a message is passed on; no nested cause is supplied here.
	 */
	public DatabaseException(String message) {
		super(message);
	}
	
}
