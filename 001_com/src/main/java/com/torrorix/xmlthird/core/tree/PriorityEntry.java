package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.ContextHolder;

/**
 * Pairs a <b>ContextHolder</b> with the priority it is registered with.
 */
public class PriorityEntry {
	private int priority;

	private ContextHolder child;

	public PriorityEntry(int aPriority, ContextHolder aChild) {
		super();
		child = aChild;
		priority = aPriority;
	}

	static int getPriority(PriorityEntry anInstance) {
		return anInstance.priority;
	}

	static ContextHolder getChild(PriorityEntry anInstance) {
		return anInstance.child;
	}

	/** Uses the default priority. */
	public PriorityEntry(ContextHolder aChild) {
		this(PriorityRegistry.DEFAULT_PRIORITY, aChild);
	}

}
