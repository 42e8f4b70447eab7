/*
 * When at least one filter accepts an event, activates every registered activable once. Filters
 * are tried in array order, and the loop stops at the first acceptance, so later filters are not
 * consulted.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Activable;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventFilter;

import java.util.Iterator;

/**
 * Activates its activables when any of its filters accepts an event.
 */
public class FilteredActivator extends AbstractActivator {
	/**
	 * Starts with no activables; they must be added with register.
	 */
	public FilteredActivator(EventFilter[] filters) {
		setFilters(filters);
	}
	public FilteredActivator(EventFilter[] filters, Activable[] activables) {
		super(activables);
		setFilters(filters);
	}
	public FilteredActivator(EventFilter filter) {
		this(new EventFilter[] { filter});
	}
	public FilteredActivator(EventFilter filter, Activable[] activables) {
		this(new EventFilter[] { filter}, activables);
	}
	public FilteredActivator(EventFilter filter, Activable activable) {
		this(new EventFilter[] { filter}, new Activable[] { activable});
	}
	private EventFilter[] filters;
	public void handle(Event evt) {
		// A null filter array makes handle do nothing, while a null element throws
		// NullPointerException when reached.
		if (getFilters() != null) {
			for (int i = 0; i < getFilters().length; i++) {
				if (getFilters()[i].accepts(evt)) {
					for(Iterator iter = getActivables().iterator(); iter.hasNext();) {
						((Activable)iter.next()).activate();
					}
					break;
				}
			}
		}
	}
	public static final String NAME = "Activator Filtered";
	public String getName() {
		return NAME;
	}
	private EventFilter[] getFilters() {
		return filters;
	}
	private void setFilters(EventFilter[] filters) {
		this.filters = filters;
	}
}
