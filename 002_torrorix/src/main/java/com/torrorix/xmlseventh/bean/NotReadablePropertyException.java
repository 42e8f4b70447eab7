/*
 * Invalid-property error for a property without a usable getter; the fixed hint below follows the
 * "Invalid property 'name' of bean class [C]: " prefix.
 */
package com.torrorix.xmlseventh.bean;

public class NotReadablePropertyException extends InvalidPropertyException {

	public NotReadablePropertyException(Class beanClass, String propertyName) {
		super(beanClass, propertyName, "Bean property '" + propertyName + "' is not readable or has an invalid "
						+ "getter method: Does the return type of the getter match the parameter type of the setter?");
	}
}
