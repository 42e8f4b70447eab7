package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.AbstractComponent;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;

import java.io.IOException;
import java.io.Writer;

/**
 * A <code>Component</code> which formats and writes the <code>Event</code>s
 * it has received to a <code>Writer</code> (file, console, socket, serial
 * port, etc.).
 * 
 */
public class WriterListener extends AbstractComponent {

	public static final String LABEL = "Writer";

	/**
	 * The formatter used to print the events.
	 */
	private EventNamer formatter;

	/**
	 * The writer used to write the events.
	 */
	private Writer writer;

	/**
	 * Creates a new <code>WriterListener</code>.
	 */
	public WriterListener(String name, Writer writer, EventNamer formatter) {
		super(name);
		this.setWriter(writer);
		this.setFormatter(formatter);
	}

	/**
	 * Prints a line representing the event.
	 * 
	 * @param event
	 *            the event to print.
	 */
	public void handle(Event event) {
		// A formatter may return null for events it does not handle, and writeLine then writes
		// nothing.
		final String message = this.getFormatter().nameOf(event);
		this.writeLine(message);
	}

	/**
	 * Writes a line to the <code>Writer</code> of this
	 * <code>WriterListener</code>.
	 * 
	 * @param line
	 *            the line to print (adds a new line character at the end of it,
	 *            depending on the line.separator system property).
	 */
	protected void writeLine(String line) {
		if (line != null) {
			try {
				// The separator is read from the line.separator property on every call, so it
				// follows the platform.
				this.getWriter().write(line + System.getProperty("line.separator"));
				// Flushing after each line makes every event visible at once, at the cost of one
				// flush per event.
				this.getWriter().flush();
			} catch (IOException e) {
				// A write failure is only reported on stderr and is not rethrown, so the caller
				// goes on with the next event.
				System.err.println("*** ERROR *** Could not print event " + line);
			}
		}
	}

	public String getName() {
		return LABEL;
	}

	private EventNamer getFormatter() {
		return formatter;
	}

	private void setFormatter(EventNamer printer) {
		this.formatter = printer;
	}

	protected Writer getWriter() {
		return writer;
	}

	protected void setWriter(Writer writer) {
		this.writer = writer;
	}
}
