/*
 * Subclass of NestedException that hands its message straight to the parent constructor.
 */
package com.torrorix.xmlfifth.schema.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class WrappedException extends NestedException {
	public  WrappedException(String msg) {
		super(msg);
	}  
}
