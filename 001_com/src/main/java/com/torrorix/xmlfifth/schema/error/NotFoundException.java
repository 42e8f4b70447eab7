/*
 * Checked exception carrying only the message passed to its constructor.
 */
package com.torrorix.xmlfifth.schema.error;

public class NotFoundException extends Exception {
	public  NotFoundException(String msg) {
		super(msg);
	}  
}
