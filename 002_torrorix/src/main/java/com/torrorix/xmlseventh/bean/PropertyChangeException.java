/*
 * Abstract base for failures tied to a property change. It keeps the PropertyChangeEvent being
 * applied, and through Labeled each subclass must name the kind of failure with a label.
 */
package com.torrorix.xmlseventh.bean;

import com.torrorix.xmlseventh.util.Labeled;

import java.beans.PropertyChangeEvent;

public abstract class PropertyChangeException extends BeanException implements Labeled {

	/**
	 * @uml.property  name="propertyChangeEvent"
	 */
	private final PropertyChangeEvent propertyChangeEvent;

	public PropertyChangeException(PropertyChangeEvent propertyChangeEvent, String msg) {
		super(msg);
		// The event is stored as given and may be null; MethodInvocationException is the subclass
		// that reads it during construction.
		this.propertyChangeEvent = propertyChangeEvent;
	}

	public PropertyChangeException(PropertyChangeEvent propertyChangeEvent, String msg, Throwable cause) {
		super(msg, cause);
		this.propertyChangeEvent = propertyChangeEvent;
	}

	/**
	 * @uml.property  name="propertyChangeEvent"
	 */
	public PropertyChangeEvent getPropertyChangeEvent() {
		return this.propertyChangeEvent;
	}

	/**
	 * Each subclass returns a fixed key; MethodInvocationException returns "methodInvocation".
	 */
	public abstract String getLabel();
}
