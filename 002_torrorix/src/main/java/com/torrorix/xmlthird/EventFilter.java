package com.torrorix.xmlthird;

/**
 * FilteredActivator fires when any one of its filters accepts an event.
 */
public interface EventFilter {
	/**
	 * Acceptable test for a given event
	 */
	boolean accepts(Event event);
}
