/*
 * Exception with a message only, thrown while loading or validating aliases.
 */
package com.torrorix.xmlfifth.naming;

public class AliasException extends Exception {

	public AliasException(String arg0) {
		super(arg0);
	}	
}
