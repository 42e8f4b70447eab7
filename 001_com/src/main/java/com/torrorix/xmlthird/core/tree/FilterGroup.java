/*
 * Activates every child Activable when any of its filters accepts an Event it handles. Filters are
 * tested in array order and the first acceptance ends the test, so the children fire at most once
 * per Event. Children fire in the order they were registered in the inherited collection.
 */
package com.torrorix.xmlthird.core.tree;

import java.util.Iterator;

import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventFilter;
import com.torrorix.xmlthird.Activable;

/**
 * Fires all its child <b>Activable</b>s once when one of its filters accepts
 * the handled <b>Event</b>.
 */
public class FilterGroup extends AbstractCompositeNode {
	/** The filters checked against each handled node. */
	private EventFilter filters[];

	public FilterGroup(EventFilter someFilters[]) {
		super();
		setFilters(someFilters);
	}

	public FilterGroup(EventFilter someFilters[], Activable someChildren[]) {
		super(someChildren);
		setFilters(someFilters);
	}

	public FilterGroup(EventFilter aFilter, Activable aChild) {
		this(new EventFilter[] { aFilter }, new Activable[] { aChild });
	}

	public FilterGroup(EventFilter aFilter, Activable someChildren[]) {
		this(new EventFilter[] { aFilter }, someChildren);
	}

	public FilterGroup(EventFilter aFilter) {
		this(new EventFilter[] { aFilter });
	}

	/**
	 * A null or empty filter array activates nothing. If filters a and b both accept an Event, a
	 * triggers the children and the break skips b.
	 */
	public void handle(Event aNode) {
		if (getFilters() != null) {
			for (int i = 0; i < getFilters().length; i++) {
				if (getFilters()[i].accepts(aNode)) {
					Iterator iterator = getChildren().iterator();
					while (iterator.hasNext()) {
						((Activable) iterator.next()).activate();
					}
					break;
				}
			}
		}
	}

	public static final String EMPTY = "";

	private EventFilter[] getFilters() {
		return filters;
	}

	public String getName() {
		return decode("");
	}

	private void setFilters(EventFilter someFilters[]) {
		filters = someFilters;
	}

	/** Decodes a string obfuscated with this class's XOR key. */
	private static String decode(String aString) {
		char[] someChars = aString.toCharArray();
		for (int i = 0; i < someChars.length; i++) {
			int aKey;
			switch (i % 5) {
			case 0:
				aKey = 87;
				break;
			case 1:
				aKey = 1;
				break;
			case 2:
				aKey = 100;
				break;
			case 3:
				aKey = 51;
				break;
			default:
				aKey = 93;
				break;
			}
			// The key cycles every five characters, so index 6 uses the same key as index 1;
			// applying the XOR twice gives back the input.
			someChars[i] = (char) (someChars[i] ^ aKey);
		}
		return new String(someChars);
	}

}
