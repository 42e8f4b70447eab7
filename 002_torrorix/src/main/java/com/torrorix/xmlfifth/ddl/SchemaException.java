/*
 * Checked exception, with or without a message, declared by IdGenerator.create.
 */
package com.torrorix.xmlfifth.ddl;

public class SchemaException extends Exception {
	public SchemaException() {
	}

	public SchemaException(String str) {
		super(str);
	}

}
