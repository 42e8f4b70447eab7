package com.torrorix.xmlthird;

/**
 * Chronometer records its start time, and ThresholdFilter can accept it without a level.
 */
public interface StartEvent extends Event {
	/**
	 * This interface marks a "Scope start" type event
	 */
}
