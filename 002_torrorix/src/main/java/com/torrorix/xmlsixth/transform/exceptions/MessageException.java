/*
 * Checked exception that carries only a text message.
 */
package com.torrorix.xmlsixth.transform.exceptions;

public class MessageException extends Exception {
	public MessageException(String s) {
		super(s);
	}
}
