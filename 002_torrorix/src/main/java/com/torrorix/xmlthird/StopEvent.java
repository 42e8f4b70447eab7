package com.torrorix.xmlthird;

/**
 * Chronometer records its stop time when it receives an event of this type.
 */
public interface StopEvent extends Event {
	/**
	 * Marks the end of a task.
	 */
}
