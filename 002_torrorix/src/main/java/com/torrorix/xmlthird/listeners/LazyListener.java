package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;

/**
 * A <code>Component</code> which does nothing with the events it receives.
 * 
 * @see com.torrorix.xmlthird.Component
 * @see com.torrorix.xmlthird.Event
 */
public class LazyListener implements Component {

	/**
	 * The name used by this <code>LazyListener</code>.
	 */
	public static final String LABEL = "Lazy";

	/**
	 * Does nothing with the given <code>Event</code>.
	 * 
	 * @param event
	 *            the event to ignore.
	 */
	public void handle(Event event) {
	}

	/**
	 * The name of this LazyListener.
	 * 
	 * @return the name of this LazyListener.
	 */
	public String getName() {
		// Every instance reports the same fixed name, so several LazyListeners cannot be told
		// apart by getName().
		return LABEL;
	}
}
