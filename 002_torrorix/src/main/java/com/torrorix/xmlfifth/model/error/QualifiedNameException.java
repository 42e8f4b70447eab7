/*
 * Checked exception whose message joins its two arguments with a dot.
 */
package com.torrorix.xmlfifth.model.error;

public class QualifiedNameException extends Exception {
	public QualifiedNameException(String str1, String str2) {
		super(str1 + "." + str2);
	}

}
