package com.torrorix.xmlthird;

/**
 * Dispatcher keys components by getName; a second component with the same name replaces the first.
 */
public interface Component {
	/**
	 * Handles the event.
	 */
	void handle(Event event);
	/**
	 * Component name, used to find components by name.
	 * @return Name
	 */
	String getName();
}
