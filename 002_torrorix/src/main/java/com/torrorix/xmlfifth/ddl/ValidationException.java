/*
 * Checked exception with an optional message; DataImporter.importSchema declares it.
 */
package com.torrorix.xmlfifth.ddl;

public class ValidationException extends Exception {
	public ValidationException() {
	}

	public ValidationException(String str) {
		super(str);
	}
}
