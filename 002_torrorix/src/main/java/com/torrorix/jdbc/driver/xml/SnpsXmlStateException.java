/*
 * Checked exception with an optional message and no added fields.
 */
package com.torrorix.jdbc.driver.xml;

public class SnpsXmlStateException extends Exception {

	public SnpsXmlStateException() {
		super();
	}

	public SnpsXmlStateException(String message) {
		super(message);
	}
}
