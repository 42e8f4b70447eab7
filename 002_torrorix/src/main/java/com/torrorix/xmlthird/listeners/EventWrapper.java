/*
 * Presents a component as an event so it can travel through handle calls, and forwards any event
 * it handles to that component. As a container, it exposes the component to tree searches.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventComponent;

import java.util.HashMap;
import java.util.Map;

public class EventWrapper implements EventComponent, ComponentContainer {
	
	public EventWrapper(Component component) {
		super();
		setComponent(component);
	}
	private Component component;
	
	public void handle(Event evt) {
		getComponent().handle(evt);
	}
	public static final String NAME = "Event Wrapper";
	public String getName() {
		return NAME;
	}
	/**
	 * Returns a new empty map on each call, so anything put into it is lost.
	 */
	public Map getAttributes() {
		return new HashMap();
	}
	private Component getComponent() {
		return component;
	}
	public Component[] getComponents() {
		return new Component[] { getComponent()};
	}
	private void setComponent(Component component) {
		this.component = component;
	}
}
