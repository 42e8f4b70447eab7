/*
 * Checked exception with a name as its message; its static debug flag is read by
 * QualifiedException.
 */
package com.torrorix.xmlfifth.schema.error;

public class ReservedException extends Exception {
	public  ReservedException(String name) {
		super(name);
	}  
	public static boolean debug = false;
}
