package com.torrorix.xmlthird.events;

import com.torrorix.xmlthird.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the basic methods for an event: a map of named attributes.
 * 
 */
public abstract class BaseEvent implements Event {

	private Map attributes;

	/**
	 * Creates a new <code>BaseEvent</code>.
	 */
	public BaseEvent() {
		super();
		// Starts empty, so getAttributes() never returns null.
		this.attributes = new HashMap();
	}

	/**
	 * Creates a new <code>BaseEvent</code> with the given attributes.
	 * 
	 * @param attributes
	 *            the attributes to put in the newly created
	 *            <code>BaseEvent</code>
	 */
	public BaseEvent(Attribute2[] attributes) {
		this();
		for (int i = 0; i < attributes.length; i++) {
			final Attribute2 attribute = attributes[i];
			// A later attribute with the same name replaces an earlier one. A null array throws
			// NullPointerException.
			this.getAttributes().put(attribute.getName(), attribute.getValue());
		}
	}

	/**
	 * Returns the attributes received by this <code>BaseEvent</code>.
	 * 
	 * @return the attributes received by this <code>BaseEvent</code>.
	 */
	public final Map getAttributes() {
		// Returns the live map, so a caller's put changes the event itself.
		return this.attributes;
	}
}
