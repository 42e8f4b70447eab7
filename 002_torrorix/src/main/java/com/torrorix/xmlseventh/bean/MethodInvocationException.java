/*
 * Reports an exception thrown while a property was being changed, and labels itself with the
 * METHOD_INVOCATION key.
 */
package com.torrorix.xmlseventh.bean;

import java.beans.PropertyChangeEvent;

public class MethodInvocationException extends PropertyChangeException {

	public static final String METHOD_INVOCATION = "methodInvocation";

	public MethodInvocationException(PropertyChangeEvent propertyChangeEvent, Throwable cause) {
		// The message is built from the event's property name before super runs, so a null event
		// throws NullPointerException here.
		super(propertyChangeEvent, "Property '" + propertyChangeEvent.getPropertyName() + "' threw exception", cause);
	}

	public String getLabel() {
		return METHOD_INVOCATION;
	}
}
