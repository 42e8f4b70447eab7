package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlthird.Component;

/**
 * Pairs a <b>Component</b> with the priority it is registered with.
 */
public class PriorityEntry {
	private int priority;

	private Component child;

	public PriorityEntry(int aPriority, Component aChild) {
		super();
		child = aChild;
		priority = aPriority;
	}

	static int getPriority(PriorityEntry anInstance) {
		return anInstance.priority;
	}

	static Component getChild(PriorityEntry anInstance) {
		return anInstance.child;
	}

	/** Uses the default priority. */
	public PriorityEntry(Component aChild) {
		this(PriorityRegistry.DEFAULT_PRIORITY, aChild);
	}

}
