/*
 * Decides whether an event passes by comparing its "Level" attribute with a fixed threshold.
 * accepts tries three cases in order: first start or stop events when timing events are enabled,
 * then events carrying a Level attribute, and finally everything else, which gets defaultAccept.
 */
package com.torrorix.xmlthird.impl.filters;

import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventFilter;
import com.torrorix.xmlthird.StartEvent;
import com.torrorix.xmlthird.StopEvent;

public class ThresholdFilter implements EventFilter {
	private int threshold;
	private boolean defaultAccept;
	private boolean acceptTimingEvents;
	public ThresholdFilter(int threshold) {
		this(threshold, false);
	}
	public ThresholdFilter(int threshold, boolean defaultAccept) {
		this(threshold, defaultAccept, false);
	}
	/**
	 * Accepts events whose level attribute reaches the threshold. Events without a level
	 * are accepted according to defaultAccept; start and stop events are always accepted
	 * when acceptTimingEvents is set.
	 */
	public ThresholdFilter(int threshold, boolean defaultAccept, boolean acceptTimingEvents) {
		super();
		setThreshold(threshold);
		setDefaultAccept(defaultAccept);
		setAcceptTimingEvents(acceptTimingEvents);
	}
	public boolean accepts(Event evt) {
		boolean accepts;
		// Checked first, so with acceptTimingEvents set, a start event whose level is below the
		// threshold still passes.
		if (acceptsTimingEvents() && ((evt instanceof StartEvent) || (evt instanceof StopEvent))) {
			accepts = true;
		} else if (evt.getAttributes().containsKey(LEVEL_KEY)) {
			// The value must be an Integer; a null value under the key throws
			// NullPointerException. Example: threshold 10 accepts levels 10 and 20 but rejects 0.
			accepts = ((Integer) evt.getAttributes().get(LEVEL_KEY)).intValue() >= getThreshold();
		} else {
			accepts = getDefaultAccept();
		}
		return accepts;
	}
	private boolean acceptsTimingEvents() {
		return acceptTimingEvents;
	}
	private boolean getDefaultAccept() {
		return defaultAccept;
	}
	protected int getThreshold() {
		return threshold;
	}
	private static final String LEVEL_KEY = "Level";
	private void setAcceptTimingEvents(boolean acceptTimingEvents) {
		this.acceptTimingEvents = acceptTimingEvents;
	}
	private void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	private void setDefaultAccept(boolean defaultAccept) {
		this.defaultAccept = defaultAccept;
	}
}
