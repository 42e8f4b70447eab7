/*
 * Concrete bean exception that passes its message and optional cause straight to BeanException.
 */
package com.torrorix.xmlseventh.bean;

public class BeanRuntimeException extends BeanException {

	public BeanRuntimeException(String msg) {
		super(msg);
	}

	public BeanRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
