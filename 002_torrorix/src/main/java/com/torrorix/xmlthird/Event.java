package com.torrorix.xmlthird;

import java.util.Map;

/**
 * ThresholdFilter reads an Integer under the "Level" key of this map.
 */
public interface Event {
	/**
	 * Returns the attributes of this event.
	 */
	Map getAttributes();
}
