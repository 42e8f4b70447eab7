/*
 * Component that stamps the wall-clock time in milliseconds when it handles a start event and
 * again when it handles a stop event; it ignores other events.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.StartEvent;
import com.torrorix.xmlthird.StopEvent;

/**
 * Records the time of start and stop events and gives the time elapsed between them.
 */
public class Chronometer implements Component {
	public Chronometer() {
		super();
	}
	private long start = -1;
	private long stop = -1;
	public void handle(Event evt) {
		if (evt instanceof StartEvent) {
			setStart(System.currentTimeMillis());
		} else if (evt instanceof StopEvent) {
			setStop(System.currentTimeMillis());
		}
	}
	private long getStart() {
		return start;
	}
	/**
	 * Both stamps start at -1, so with no events this gives 0, and after a start but no stop it
	 * gives a negative number. A repeated start overwrites the earlier one.
	 */
	public long getElapsed() {
		return getStop() - getStart();
	}
	private long getStop() {
		return stop;
	}
	public static final String NAME="Chronometer";
	public String getName() {
		return NAME;
	}
	private void setStart(long start) {
		this.start = start;
	}
	private void setStop(long stop) {
		this.stop = stop;
	}
}
