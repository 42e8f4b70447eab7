/*
 * Base for components that hold a list of Activable objects. Subclasses decide in handle when to
 * activate them, and they reach the list through getActivables.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Activable;
import com.torrorix.xmlthird.ActivableContainer;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Event;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Abstract activator class.
 */
public abstract class AbstractActivator implements ActivableContainer, Component {
	private Collection activables = new Vector();
	public AbstractActivator() {
		super();
	}
	/**
	 * Registers each element in array order; a duplicate is added twice, and a null array throws
	 * NullPointerException.
	 */
	public AbstractActivator(Activable[] activables) {
		this();
		for (int i = 0; i < activables.length; i++) {
			register(activables[i]);
		}
	}
	public AbstractActivator(Activable activable) {
		this(new Activable[] { activable });
	}
	public void register(Activable output) {
		getActivables().add(output);
	}
	protected Collection getActivables() {
		return activables;
	}
	/**
	 * Matches by identity rather than equals, and drops every occurrence of the same instance.
	 */
	public void unregister(Activable output) {
		for (Iterator iter = getActivables().iterator(); iter.hasNext();) {
			if (iter.next() == output) {
				iter.remove();
			}
		}
	}
	private void setActivables(Collection activables) {
		this.activables = activables;
	}
	public abstract String getName();
	public abstract void handle(Event event);
}
