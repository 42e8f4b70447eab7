package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlfourth.util.MessageFormatter;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.StopEvent;

import java.io.Writer;

/**
 * This component measures the time elapsed between some <code>Event</code>s,
 * and writes it to its <code>Writer</code>.
 * 
 */
public class WriterChronometer extends WriterListener implements ComponentContainer {

	private static final String ELAPSED_FORMAT = "Elapsed time: %i ms";
	/**
	 * Distinct from the inherited LABEL, so getName() tells this component apart from a plain
	 * WriterListener.
	 */
	public static final String LABEL2 = "Writer Chronometer";
	private Chronometer stopwatch;

	/**
	 * Creates a new component which writes the events it receives as well as
	 * measured durations to a Writer.
	 */
	public WriterChronometer(String name, Writer writer, EventNamer formatter) {
		super(name, writer, formatter);
		this.stopwatch = new Chronometer();
	}

	/**
	 * Passes the <code>Event</code> to the chronometer, writes the elapsed
	 * time if it is a <code>StopEvent</code>, then writes the event itself.
	 * 
	 * @param event
	 *            the <code>Event</code> to consider.
	 */
	public void handle(Event event) {
		// The stopwatch handles the event before its elapsed time is read below.
		this.getStopwatch().handle(event);
		if (event instanceof StopEvent) {
			final MessageFormatter formatter = new MessageFormatter(ELAPSED_FORMAT);
			final String message = formatter.format(this.getStopwatch().getElapsed());
			// On a StopEvent the elapsed-time line is written before the event's own line.
			this.writeLine(message);
		}
		// Every event, the StopEvent included, is also written through the parent's formatter.
		super.handle(event);
	}

	private Chronometer getStopwatch() {
		return stopwatch;
	}

	public String getName() {
		return LABEL2;
	}

	/**
	 * A new one-element array is built on each call.
	 */
	public Component[] getComponents() {
		return new Component[] { this.getStopwatch() };
	}

	private void setStopwatch(Chronometer stopwatch) {
		this.stopwatch = stopwatch;
	}
}
