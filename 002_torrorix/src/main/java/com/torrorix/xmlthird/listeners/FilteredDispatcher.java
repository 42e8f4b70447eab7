/*
 * Dispatcher that forwards an event to its registered components only when its single filter
 * accepts it; rejected events reach none of them.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventFilter;

/**
 * 	a dispatcher which dispatches according to a filter, just a little selector
 */
public class FilteredDispatcher extends Dispatcher {
	public FilteredDispatcher(DispatchEntry[] entries, EventFilter filter) {
		super(entries);
		setFilter(filter);
	}
	public FilteredDispatcher(EventFilter filter) {
		super();
		setFilter(filter);
	}
	public FilteredDispatcher(Component component, EventFilter filter) {
		super(component);
		setFilter(filter);
	}
	private EventFilter filter;
	public void handle(Event evt) {
		// A null filter throws NullPointerException on the first event.
		if (getFilter().accepts(evt)) {
			super.handle(evt);
		}
	}
	private EventFilter getFilter() {
		return filter;
	}
	public static final String NAME2 = "Dispatcher Filtered";
	/**
	 * Reports NAME2, so findByName locates it by that name rather than by Dispatcher's NAME.
	 */
	public String getName() {
		return NAME2;
	}
	private void setFilter(EventFilter filter) {
		this.filter = filter;
	}
}
