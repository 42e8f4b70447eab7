/*
 * Abstract unchecked base exception for bean access errors, carrying a message and an optional
 * cause.
 */
package com.torrorix.xmlseventh.bean;

public abstract class BeanException extends RuntimeException {

	public BeanException(String description) {
		super(description);
	}

	public BeanException(String description, Throwable cause) {
		super(description, cause);
	}
}
