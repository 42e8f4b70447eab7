/*
 * Checked exception with an optional message and no other state.
 */
package com.torrorix.jdbc.driver.xml;

public class SnpsXmlException extends Exception {

	public SnpsXmlException() {
		super();
	}

	public SnpsXmlException(String message) {
		super(message);
	}
}
