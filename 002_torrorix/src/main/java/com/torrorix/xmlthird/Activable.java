package com.torrorix.xmlthird;

/**
 * FilteredActivator calls activate on its activables when one of its filters accepts an event.
 */
public interface Activable {
	/**
	 * Called by an activator to trigger this object.
	 */
	void activate();
}
