/*
 * Generator and sink failure, made from a message or by wrapping another exception.
 */
package com.torrorix.xmlfifth.naming;

import com.torrorix.xmlfourth.exception.AbstractWrappedException;

public class WrapperException extends AbstractWrappedException {

	public WrapperException(Exception e)
	{
		super(e);
	}
	
	public WrapperException(String msg)
	{
		super(msg);
	}
}
