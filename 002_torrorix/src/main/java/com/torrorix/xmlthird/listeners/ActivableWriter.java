/*
 * Holds back a WriterListener's output until activation. The constructor saves the listener's
 * current writer and swaps in a StringWriter, so handled events collect in memory. activate copies
 * that text to the saved writer and then points the listener back at it, so later output goes
 * straight through.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.ActivableComponent;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Event;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class ActivableWriter implements ActivableComponent, ComponentContainer {
	/**
	 * Buffers the logger's output until activation, then writes it to the original writer.
	 */
	public ActivableWriter(WriterListener logger) {
		super();
		setOutput(logger.getWriter());
		setLogger(logger);
		getLogger().setWriter(new StringWriter());
	}
	private WriterListener logger;
	private Writer output;
	public static final String NAME = "Activable Writer";
	public void activate() {
		// Output is cleared after the first activation, so the buffer is written once and later
		// calls do nothing.
		if (getOutput() != null) {
			try {
				getOutput().write(getLogger().getWriter().toString());
				getOutput().flush();
			} catch (IOException e) {
				// On failure the buffered text goes to standard error, and the switch below still
				// happens.
				System.err.println(
					new StringBuffer()
						.append("Could not print log: ")
						.append(getLogger().getWriter().toString())
						.toString());
			}
			getLogger().setWriter(getOutput());
			setOutput(null);
		}
	}
	public void handle(Event evt) {
		getLogger().handle(evt);
	}
	protected Writer getOutput() {
		return output;
	}
	public String getName() {
		return NAME;
	}
	public Component[] getComponents() {
		return new Component[] { getLogger()};
	}
	protected WriterListener getLogger() {
		return logger;
	}
	private void setOutput(Writer output) {
		this.output = output;
	}
	private void setLogger(WriterListener logger) {
		this.logger = logger;
	}
}
