/*
 * Exception with a message only, thrown when adding an entity.
 */
package com.torrorix.xmlfifth.naming;

public class DuplicateNameException extends Exception {

	public DuplicateNameException(String arg0) {
		super(arg0);
	}
}
