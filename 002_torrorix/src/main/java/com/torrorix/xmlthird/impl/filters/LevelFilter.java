package com.torrorix.xmlthird.impl.filters;

import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventFilter;
import com.torrorix.xmlthird.LevelEvent;

public class LevelFilter implements EventFilter {
	/**
	 * Accepts level events whose level shares a bit with the mask,
	 * other events according to acceptUnlevelled.
	 */
	public LevelFilter(int mask, boolean acceptUnlevelled) {
		super();
		this.mask = mask;
		this.acceptUnlevelled = acceptUnlevelled;
	}
	private int mask;
	private boolean acceptUnlevelled;
	public boolean accepts(Event event) {
		boolean result;
		if (event instanceof LevelEvent) {
			// Bitwise test: level 20 with mask 4 gives 4 and is accepted; with mask 8 it gives 0
			// and is rejected.
			result = (((LevelEvent) event).getLevel() & mask) != 0;
		} else {
			result = acceptUnlevelled;
		}
		return result;
	}
}
