/*
 * A named component that turns each event into text with an EventNamer and writes it as one line
 * to a Writer, flushing after every line. Subclasses reuse writeLine to add lines of their own, as
 * GroupWriterNode does for elapsed time.
 */
package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.NamedProperty;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;
import java.io.IOException;
import java.io.Writer;

public class WriterNode
	extends NamedProperty
{
	private Writer writer;
	private EventNamer formatter;
	public static final String NAME = "";
	public static boolean stateFlag;

	public WriterNode(String string, Writer writer, EventNamer formatter)
	{
		super(string);
		setWriter(writer);
		setFormatter(formatter);
	}

	public void handle(Event node) {writeLine(getFormatter().nameOf(node));}

	protected void writeLine(String string)
	{
		// Events the formatter names as null produce no output at all.
		if (string != null)
			try
			{
				// The line ending comes from a system property read on each call, and the flush
				// makes every line reach the underlying stream at once.
				getWriter().write(string + System.getProperty(decrypt("")));
				getWriter().flush();
			}
			catch (IOException ex)
			{
				// An I/O failure is not rethrown: the text is reported on standard error and event
				// handling carries on.
				System.err.println(decrypt("") + string);
			}
	}

	public String getName() {return decrypt("");}

	private EventNamer getFormatter() {return formatter;}
	private void setFormatter(EventNamer formatter) {this.formatter = formatter;}

	protected Writer getWriter() {return writer;}
	protected void setWriter(Writer writer) {this.writer = writer;}

	// XOR with a repeating five-value key
	private static String decrypt(String string)
	{
		char[] tmp = string.toCharArray();
		for (int i = 0, k = tmp.length; i < k; i++) {
			tmp[i] = (char) (tmp[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 82 : 49) : 43) : 43) : 90));
		}
		return new String(tmp);
	}
}
