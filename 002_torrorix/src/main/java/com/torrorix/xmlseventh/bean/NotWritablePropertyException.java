/*
 * Invalid-property error for a property without a usable setter; the fixed hint follows the class
 * and property prefix.
 */
package com.torrorix.xmlseventh.bean;

public class NotWritablePropertyException extends InvalidPropertyException {

	public NotWritablePropertyException(Class beanClass, String propertyName) {
		super(beanClass, propertyName, "Bean property '" + propertyName + "' is not writable or has an invalid "
						+ "setter method: Does the parameter type of the setter match the return type of the getter?");
	}

	/**
	 * Lets the caller supply its own message and cause in place of the fixed setter hint.
	 */
	public NotWritablePropertyException(Class beanClass, String propertyName, String msg, Throwable cause) {
		super(beanClass, propertyName, msg, cause);
	}
}
