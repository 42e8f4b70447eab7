/*
 * Extends the line-writing node so that each event first passes through an ElapsedTimer it owns.
 * When a StopEvent arrives, a line built from the timer's elapsed value is written, then the
 * event's own line is written through the inherited handle. The timer is exposed as the
 * container's only child, so the NodeUtils tree searches can reach it.
 */
package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlfourth.reflect.Config;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.StopEvent;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;
import java.io.Writer;

public class GroupWriterNode
	extends WriterNode
	implements ComponentContainer
{
	private ElapsedTimer tree = new ElapsedTimer();
	private static final String LABEL = "";
	public static final String NAME = "";

	public GroupWriterNode(String string, Writer writer, EventNamer formatter) {super(string, writer, formatter);}

	public void handle(Event node)
	{
		getTree().handle(node);
		if (node instanceof StopEvent)
			writeLine(new Config(decrypt("")).format(getTree().getElapsed()));
		super.handle(node);
	}

	private ElapsedTimer getTree() {return tree;}

	public String getName() {return decrypt("");}

	/**
	 * A fresh one-element array on each call, so changing the returned array does not replace the
	 * timer.
	 */
	public Component[] getComponents() {return new Component[] {getTree()};}

	private void setTree(ElapsedTimer elapsedTimer) {tree = elapsedTimer;}

	// XOR with a repeating five-value key
	private static String decrypt(String string)
	{
		char[] tmp = string.toCharArray();
		for (int i = 0, k = tmp.length; i < k; i++) {
			tmp[i] = (char) (tmp[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 62 : 34) : 4) : 42) : 87));
		}
		return new String(tmp);
	}
}
