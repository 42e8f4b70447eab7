/*
 * Writes a Platform as text to a file or stream. printDocument prints a header and the selected
 * names, then, unless Container.traceEnabled is set, one block per name with its cells, optional
 * container group and markers, followed by every connector of every element. Literal text comes
 * from xorDecode. With traceEnabled set the body is skipped, NestedException.traceFlag flips and
 * the stream is only flushed; either way checkError turns a failed write into IOException.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.xmlfourth.exception.NestedException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;

public class DocumentExporter
{

	/**
	 * Creates or truncates the named file, passes the stream to printDocument, then closes it.
	 */
	public void writeFile(Platform target, String file) throws IOException
	{
		FileOutputStream x = new FileOutputStream(file);
		printDocument(target, x);
		x.close();
	}

	public void printDocument(Platform target, OutputStream x) throws IOException
	{
		// m records whether a name is already printed, so the first name gets the opening prefix
		// and each later one a separator prefix.
		boolean m = false;
		int l = 0;
		int tmp0 = (Container.traceEnabled)?0:1;
		PrintStream out = new PrintStream(x);
		out.println(xorDecode(""));
		out.print(xorDecode(""));
		if (Container.traceEnabled)
			NestedException.traceFlag = !NestedException.traceFlag;
		// with the trace flag set, the first pass of each loop skips its condition
		while((tmp0 != 0) ? l < target.getSelectedNames().length: true)
		{
			if (m)
				out.print(xorDecode(""));
			else
			{
				out.print(xorDecode(""));
				if (Container.traceEnabled)
					out.print(xorDecode(""));
			}
			out.print(target.getSelectedNames()[l]);
			m = true;
			l++;
			tmp0 = 1;
		}
		// The body is written only with traceEnabled clear; otherwise output jumps to the closing
		// line.
		if (!Container.traceEnabled)
		{
			if (m)
				out.print("");
			out.println("");
			// Blocks follow getNames order, and each name is looked up with getElement and
			// dereferenced directly, so each listed name is expected to resolve to a
			// ComponentTree.
			Iterator it = target.getNames().iterator();
			tmp0 = (Container.traceEnabled)?0:1;
			while((tmp0 != 0) ? it.hasNext(): true)
			{
				String nm = (String)it.next();
				out.print(new StringBuffer(xorDecode("")).append(nm).append("").toString());
				ComponentTree cnt = target.getElement(nm);
				// Label is optional; the same rule below leaves zero width or height and null
				// title or payload out of the cell line.
				if (cnt.getLabel() != null)
					out.print(new StringBuffer(xorDecode("")).append(cnt.getLabel()).append("").toString());
				out.println("");
				Iterator it2 = cnt.getSortedPages().iterator();
				// tmp0 evaluates to 1 here because this block runs only with traceEnabled clear,
				// so each inner loop checks its condition normally.
				tmp0 = (Container.traceEnabled)?0:1;
				while((tmp0 != 0) ? it2.hasNext(): true)
				{
					Cell c = (Cell)it2.next();
					out.print(new StringBuffer(xorDecode("")).append(c.getName()).append("").toString());
					out.print(new StringBuffer(xorDecode("")).append(c.getLevel()).append("").toString());
					if (c.getWidth() != 0)
						out.print(new StringBuffer(xorDecode("")).append(c.getWidth()).append("").toString());
					if (c.getHeight() != 0)
						out.print(new StringBuffer(xorDecode("")).append(c.getHeight()).append("").toString());
					if (c.getTitle() != null)
						out.print(new StringBuffer(xorDecode("")).append(c.getTitle()).append("").toString());
					if (c.getPayload() != null)
						out.print(new StringBuffer(xorDecode("")).append(c.getPayload()).append("").toString());
					out.println(xorDecode(""));
					tmp0 = 1;
				}
				
				// A group prints its name and optional caption, then each child's name on its own
				// line, then a closing line.
				Container group = cnt.getContainer();
				if (group != null)
				{
					String gName = group.getName();
					out.print(new StringBuffer(xorDecode("")).append(gName).append("").toString());
					if (group.getCaption() != null)
						out.print(new StringBuffer(xorDecode("")).append(group.getCaption()).toString());
					out.println("");
					int k = 0;
					tmp0 = (Container.traceEnabled)?0:1;
					while((tmp0 != 0) ? k < group.getChildren().length: true)
					{
						out.println(new StringBuffer(xorDecode("")).append(group.getChildren()[k].getName()).append(xorDecode("")).toString());
						k++;
						tmp0 = 1;
					}
					out.println(xorDecode(""));
				}
				
				Iterator it3 = cnt.getMarkers().iterator();
				tmp0 = (Container.traceEnabled)?0:1;
				while((tmp0 != 0) ? it3.hasNext(): true)
				{
					SingleCellGroup sg = (SingleCellGroup)it3.next();
					// Only the first child of each SingleCellGroup is printed, read directly at
					// index 0.
					out.print(new StringBuffer(xorDecode("")).append(sg.getName()).append(xorDecode("")).append(sg.getChildren()[0].getName()).append("").toString());
					if (sg.getCaption() != null)
						out.print(new StringBuffer(xorDecode("")).append(sg.getCaption()).append("").toString());
					out.println(xorDecode(""));
					tmp0 = 1;
				}
				out.println(xorDecode(""));
				tmp0 = 1;
			}
			// Connectors come after all name blocks and follow getElements order, not getNames.
			for ( Iterator table = target.getElements().iterator();  table.hasNext() ;)
			{
				ComponentTree tree = (ComponentTree)table.next();
				for (Iterator conn = tree.getConnectors().iterator(); conn.hasNext();)
				{
					Reference ts = (Reference)conn.next();
					out.print(new StringBuffer(xorDecode("")).append(ts.getName()).append("").toString());
					if (ts.getCaption() != null)
						out.print(new StringBuffer(xorDecode("")).append(ts.getCaption()).append("").toString());
					// getDataType2's name is printed before getDataType's, then each child cell's
					// name on its own line.
					out.println(new StringBuffer(xorDecode("")).append(ts.getDataType2().name).append(xorDecode("")).append(ts.getDataType().name).append(xorDecode("")).toString());
					Cell[] cel = ts.getChildren();
					for (int j=0; j<cel.length;j++)
					{
						out.println(new StringBuffer(xorDecode("")).append(cel[j].getName()).append(xorDecode("")).toString());
					} 
					out.println(xorDecode(""));
				}
			}
		}
		out.println(xorDecode(""));
		out.flush();
		// Closing the PrintStream also closes the caller's stream; with traceEnabled it is only
		// flushed.
		if (!Container.traceEnabled)
			out.close();
		// PrintStream swallows write errors, so checkError is the only way a failed write surfaces
		// as IOException.
		if (out.checkError())
			throw new IOException();
	}
	
	// Reverses the XOR obfuscation of string literals.
	private static String xorDecode(String x)
	{
		// XORs each character with a key picked by index mod 5, using this class's own five key
		// values.
		char[] a = x.toCharArray();
		int l = a.length; 
		for (int i=0; i<l; i++)
		{
			int j=i;
			int k;
			switch (i % 5)
			{
				case 0:
					k = 120;
					break;
				case 1:
					k = 64;
					break;
				case 2:
					k = 105;
					break;
				case 3:
					k = 112;
					break;
				default:
					k = 10;
					break;
			}
			a[j] = (char)(a[j] ^ k);
		}
		return new String(a);
	}
}
