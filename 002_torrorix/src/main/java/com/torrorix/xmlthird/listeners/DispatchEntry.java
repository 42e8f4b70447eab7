/*
 * Pairs a component with a dispatch priority, both fixed after construction and read by Dispatcher
 * through package-level static getters. The one-argument form uses Dispatcher.DEFAULT_PRIORITY,
 * which is 5.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Component;

/**
 * descriptor for a dispatcher entry: a component and its priority.
 */
public class DispatchEntry {
	public DispatchEntry(Component component) {
		this(Dispatcher.DEFAULT_PRIORITY, component);
	}
	public DispatchEntry(int priority, Component component) {
		super();
		this.component = component;
		this.priority = priority;
	}
	private Component component;
	private int priority;
	static int getPriority(DispatchEntry entry) {
		return entry.priority;
	}
	static Component getComponent(DispatchEntry entry) {
		return entry.component;
	}
}
