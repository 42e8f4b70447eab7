/*
 * Forwards an Event to the registered Components in priority order only when its single filter
 * accepts it; a rejected Event reaches none of them. Registration, ordering and lookup are all
 * inherited from PriorityRegistry.
 */
package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventFilter;

/**
 * A <b>PriorityRegistry</b> that forwards only the <b>Event</b>s accepted by
 * its filter.
 */
public class FilteredRegistry extends PriorityRegistry {
	/** Decides which nodes are forwarded. */
	private EventFilter filter;

	public FilteredRegistry(PriorityEntry[] someEntries, EventFilter aFilter) {
		super(someEntries);
		setFilter(aFilter);
	}

	public FilteredRegistry(EventFilter aFilter) {
		super();
		setFilter(aFilter);
	}

	/**
	 * aContextHolder is registered at the default priority before the filter is set; registering
	 * handles no Event, so no filter is needed yet.
	 */
	public FilteredRegistry(Component aContextHolder, EventFilter aFilter) {
		super(aContextHolder);
		setFilter(aFilter);
	}

	public void handle(Event aNode) {
		// The filter must be non-null, since it is called on every Event with no null check.
		if (getFilter().accepts(aNode)) {
			super.handle(aNode);
		}
	}
	public static final String FILTERED_EMPTY = "";

	private EventFilter getFilter() {
		return filter;
	}

	public String getName() {
		return decode("");
	}

	private void setFilter(EventFilter aFilter) {
		filter = aFilter;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 74;
				break;
			case 1:
				aKey = 24;
				break;
			case 2:
				aKey = 7;
				break;
			case 3:
				aKey = 13;
				break;
			default:
				aKey = 58;
				break;
			}
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
