package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;

import java.util.List;
import java.util.Vector;

/**
 * A <code>Component</code> which saves to memory the <code>Event</code>s it
 * has received, then these <code>Event</code>s can later be retrieved.
 * 
 * @see com.torrorix.xmlthird.Component
 * @see com.torrorix.xmlthird.Event
 */
public class EventRetainer implements Component {

	/**
	 * The name used by this <code>EventRetainer</code>.
	 */
	public static final String LABEL = "Event Retainer";

	/**
	 * All the events received by this <code>EventRetainer</code>.
	 */
	private List events;

	/**
	 * Creates a new <code>EventRetainer</code>.
	 */
	public EventRetainer() {
		super();
		// Vector's add is synchronized, so concurrent handle() calls cannot corrupt the list.
		this.events = new Vector();
	}

	/**
	 * Saves the given event to memory.
	 * 
	 * @param event
	 *            the event to save.
	 */
	public void handle(Event event) {
		// Every event is kept, including duplicates and null, and nothing is ever removed, so the
		// list grows with each call.
		this.events.add(event);
	}

	/**
	 * Returns all the <code>Event</code>s received by this
	 * <code>EventRetainer</code>. If no <code>Event</code>s has been handled
	 * by this <code>Component</code> yet, then the <code>List</code>
	 * returned is empty (but not <code>null</code>).
	 * 
	 * @return the <code>List</code> of all recorded <code>Event</code>.
	 */
	public List getEvents() {
		// Returns the live list, not a copy: callers see later events, and any change they make
		// alters what this retainer holds.
		return this.events;
	}

	/**
	 * Returns the name of this <code>EventRetainer</code>.
	 * 
	 * @return the name of this <code>EventRetainer</code>.
	 */
	public String getName() {
		return LABEL;
	}
}
