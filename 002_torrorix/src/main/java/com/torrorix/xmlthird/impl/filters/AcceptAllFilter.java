/*
 * Filter that accepts every event, including null, without inspecting it.
 */
package com.torrorix.xmlthird.impl.filters;

import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventFilter;

public class AcceptAllFilter implements EventFilter {
	public boolean accepts(Event event) {
		return true;
	}
}
