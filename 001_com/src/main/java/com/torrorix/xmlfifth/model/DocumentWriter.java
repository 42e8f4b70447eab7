/*
 * Writes the Platform's toString text to the caller's stream through a buffered writer in the
 * default charset, flushing but not closing the stream.
 */
package com.torrorix.xmlfifth.model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class DocumentWriter
{
	public void writeDocument(Platform target, OutputStream x) throws IOException
	{
		BufferedWriter w = new BufferedWriter(new OutputStreamWriter(x));
		w.write(target.toString());
		w.flush();
	}
}
