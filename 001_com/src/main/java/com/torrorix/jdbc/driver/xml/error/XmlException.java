/*
 * Extends Exception directly rather than NestedException, and accepts no cause.
 */
package com.torrorix.jdbc.driver.xml.error;

public class XmlException extends Exception {

	public XmlException() {
	}

	public XmlException(String msg) {
		super(msg);
	}
}
