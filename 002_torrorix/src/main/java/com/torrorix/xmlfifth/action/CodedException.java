/*
 * A checked exception that carries only an integer code, read back with getCode; it has no
 * message.
 */
package com.torrorix.xmlfifth.action;

public class CodedException extends Exception {

    private int code;

    public CodedException(int code) {
        this.code = code;
    }

	public int getCode() {
		return code;
	}
}
