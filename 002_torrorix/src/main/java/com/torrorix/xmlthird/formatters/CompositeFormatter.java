package com.torrorix.xmlthird.formatters;

import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;

/**
 * Calls the given formatters in sequence until one of them does not return
 * <code>null</code>; then the returned value is provided when the
 * <code>nameOf()</code> method is called.
 * 
 */
public class CompositeFormatter implements EventNamer {

	private EventNamer[] formatters;

	public CompositeFormatter(EventNamer[] formatters) {
		// The array is kept as given. Its order sets priority, and a null element throws when
		// reached.
		this.formatters = formatters;
	}

	/**
	 * Calls the <code>nameOf()</code> method of successive <code>EventNamer</code>s
	 * given to this composite formatter. Stops at the first which returns a
	 * non-<code>null</code> value; returns this value then. If all the
	 * <code>EventNamer</code>s return <code>null</code>, a
	 * <code>null</code> value is returned as well.
	 * 
	 * @param event
	 *            the <code>Event</code> to format.
	 * @return the formatting of the event, or <code>null</code>.
	 */
	public String nameOf(Event event) {
		for (int i = 0; i < this.formatters.length; i++) {
			final String s = this.formatters[i].nameOf(event);
			// The first non-null result wins, even an empty string, and later formatters are not
			// called.
			if (s != null)
				return s;
		}
		return null;
	}
}
