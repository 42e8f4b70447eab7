package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Event;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Passes events to a set of other components, grouped by priority.
 */
public class Dispatcher implements Component, ComponentContainer {

	public Dispatcher() {
		super();
	}
	public Dispatcher(Component[] components) {
		// Every component is given DEFAULT_PRIORITY.
		this(toDispatchEntries(components));
	}
	public Dispatcher(DispatchEntry[] entries) {
		// Fields are initialised before this body runs, so register can use both maps.
		for (int i = 0; i < entries.length; i++) {
			register(DispatchEntry.getPriority(entries[i]), DispatchEntry.getComponent(entries[i]));
		}
	}
	public Dispatcher(Component component) {
		this(new Component[] { component});
	}
	public Dispatcher(DispatchEntry entry) {
		this(new DispatchEntry[] { entry });
	}
	/**
	 * dispatches events
	 */
	public void handle(Event evt) {
		// Priorities are visited in ascending TreeMap order, so LOW_PRIORITY 0 runs before
		// DEFAULT_PRIORITY 5 and HIGH_PRIORITY 10; within one priority, components run in
		// registration order.
		for (Iterator iterPriority = getPriorityMap().keySet().iterator(); iterPriority.hasNext();) {
			Integer priority = (Integer) iterPriority.next();
			for (Iterator iterNames = ((Collection) getPriorityMap().get(priority)).iterator(); iterNames.hasNext();) {
				String name = (String) iterNames.next();
				getComponent(name).handle(evt);
			}
		}
	}
	/**
	 * Registers a component under its name with the given priority.
	 */
	public final void register(int priority, Component component) {
		// A second component with the same name replaces the first, and is listed once, at the
		// new priority.
		removeComponent(component.getName());
		getComponentMap().put(component.getName(), component);
		addName(component.getName(), priority);
	}
	/**
	 * Registers a component with the default priority.
	 */
	public final void register(Component component) {
		register(DEFAULT_PRIORITY, component);
	}
	private void addName(String name, int priority) {
		Integer priorityInt = new Integer(priority);
		// A bucket is created on first use; removeName drops it again once it is empty.
		if (!getPriorityMap().containsKey(priorityInt)) {
			getPriorityMap().put(priorityInt, new Vector());
		}
		((Collection) getPriorityMap().get(priorityInt)).add(name);
	}
	private static DispatchEntry[] toDispatchEntries(Component[] components) {
		DispatchEntry[] entries = new DispatchEntry[components.length];
		for (int i = 0; i < components.length; i++) {
			entries[i] = new DispatchEntry(components[i]);
		}
		return entries;
	}
	public static final int HIGH_PRIORITY = 10;
	public static final int DEFAULT_PRIORITY = 5;
	public static final int LOW_PRIORITY = 0;
	/**
	 * Moves an already registered name to another priority.
	 */
	public final void setPriority(String key, int priority) {
		// A name that is not registered is ignored; only its first listing is moved.
		if(removeName(key)) {
			addName(key, priority);
		}
	}
	private Map components = new HashMap();
	private Map priorities = new TreeMap();
	private Map getComponentMap() {
		return components;
	}
	/**
	 * Returns the component registered under the given name.
	 */
	public final Component getComponent(String name) {
		return (Component) getComponentMap().get(name);
	}
	public static final String NAME = "Dispatcher";
	public String getName() {
		return NAME;
	}
	private Map getPriorityMap() {
		return priorities;
	}
	/**
	 * Builds a new array of the registered components on each call.
	 * @return Component#
	 */
	public Component[] getComponents() {
		// The order follows the HashMap, not priority.
		Collection components = getComponentMap().values(); 
		Component[] asArray = new Component[components.size()];
		int i = 0;
		for (Iterator iter = components.iterator(); iter.hasNext();) {
			asArray[i] = (Component)iter.next();
			i++;
		}
		return asArray;
	}
	/**
	 * Drops the component from the map and every listing of its name from the priority
	 * buckets.
	 */
	public final void removeComponent(String key) {
		getComponentMap().remove(key);
		while (removeName(key)) {
			// each pass drops one listing
		}
	}
	private boolean removeName(String key) {
		boolean found = false;
		for (Iterator iterPriorities = getPriorityMap().keySet().iterator(); iterPriorities.hasNext();) {
			Integer priority = (Integer) iterPriorities.next();
			Collection names = (Collection)getPriorityMap().get(priority);
			for (Iterator iter = names.iterator(); iter.hasNext();) {
				String name = (String)iter.next();
				if(name.equals(key)) {
					found = true;
					iter.remove();
					if(names.isEmpty()) {
						// Removing through the key iterator also removes the empty bucket's entry
						// from the TreeMap.
						iterPriorities.remove();
					}
					// Stops at the first match; the outer break below ends the search.
					break;
				}
			}
			if(found) {
				break;
			}
		}
		return found;
	}
	private void setComponentMap(Map components) {
		this.components = components;
	}
	private void setPriorityMap(Map priorities) {
		this.priorities = priorities;
	}
}
