package com.torrorix.xmlthird.formatters;

import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.events.BaseEvent;

import java.util.Iterator;
import java.util.Map;

/**
 * Formats an <code>Event</code> by taking from it all the attributes and
 * values and building a message like the following:
 * 
 * <pre>
 * Thread: main, Date: 9/12/2000, Value: 15
 * </pre>
 * 
 * Depending on the exclusion list received as a parameter, the attribute
 * <em>"Thread"</em> or <em>"Date"</em> could be ignored (not appear) in the
 * produced messages.
 * 
 */
public class MapFormatter implements EventNamer {

	/**
	 * Null means no filtering on that side. An empty include array, unlike null, leaves out every
	 * attribute.
	 */
	private String[] excludePatterns;
	private String[] includePatterns;

	/**
	 * Default constructor. Includes all attributes and excludes none.
	 */
	public MapFormatter() {
	}

	/**
	 * Creates a new <code>MapFormatter</code> which will format the
	 * <code>Event</code>s it receives using the given patterns.
	 * 
	 * @param excludePatterns
	 *            the patterns used to exclude attributes from the formatted
	 *            output. If no patterns are set, it will print all attributes.
	 * @param includePatterns
	 *            the patterns used to include attributes for the formatted
	 *            output. If no patterns are set, all attributes retained by
	 *            <code>excludePatterns</code> will be printed.
	 */
	public MapFormatter(String[] excludePatterns, String[] includePatterns) {
		this.excludePatterns = excludePatterns;
		this.includePatterns = includePatterns;
	}

	/**
	 * Creates a <code>String</code> for the <code>Event</code> given, of the
	 * form: <blockquote><tt>First: Value1, Second: Value2</tt>
	 * </blockquote>
	 * 
	 * @param event
	 *            the <code>Event</code> to format.
	 * @return the formatted <code>Event</code>, or <code>null</code> if it is
	 *         not a <code>BaseEvent</code>.
	 */
	public String nameOf(Event event) {
		if (event instanceof BaseEvent) {
			final BaseEvent baseEvent = (BaseEvent) event;
			final Map attributes = baseEvent.getAttributes();
			boolean first = true;
			final StringBuffer buffer = new StringBuffer();
			// Attributes appear in the map's iteration order, which for BaseEvent's HashMap is not
			// insertion order.
			for (Iterator iterator = attributes.keySet().iterator(); iterator.hasNext();) {
				// Keys are cast to String, so a non-String key throws ClassCastException.
				final String name = (String) iterator.next();
				boolean include = true;
				if (this.includePatterns != null) {
					include = false;
					for (int i = 0; i < this.includePatterns.length; i++) {
						if (BooleanParser.matchWildcard(includePatterns[i], name, 0, 0, (char) 0x3F, (char) 0x2A)) {
							include = true;
							break;
						}
					}
				}
				// *don't* 'else'
				if (include && this.excludePatterns != null) {
					// Exclusion is checked after inclusion, so a name matched by both an include
					// and an exclude pattern is left out.
					for (int i = 0; i < this.excludePatterns.length; i++) {
						if (BooleanParser.matchWildcard(excludePatterns[i], name, 0, 0, (char) 0x3F, (char) 0x2A)) {
							include = false;
							break;
						}
					}
				}
				if (include) {
					if (first)
						first = false;
					else
						buffer.append(", ");
					// A null value is appended as "null".
					buffer.append(name).append(": ").append(attributes.get(name));
				}
			}
			// When no attribute is kept the result is the empty string, not null, so the event
			// still yields a line.
			return buffer.toString();
		}
		return null;
	}
}
