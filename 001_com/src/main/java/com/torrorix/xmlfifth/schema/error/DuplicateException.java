/*
 * Checked exception whose message is the text given to its one constructor.
 */
package com.torrorix.xmlfifth.schema.error;

public class DuplicateException extends Exception {
	public  DuplicateException(String msg) {
		super(msg);
	}  
}
