package com.torrorix.xmlthird;

/**
 * Renders an event as text, as in the maximum level message.
 */
public interface EventNamer {
	/**
	 *	converts events to strings
	 * @return a <code>String</code> value
	 */
	String nameOf(Event event);
}
