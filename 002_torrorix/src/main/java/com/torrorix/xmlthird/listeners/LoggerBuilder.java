/*
 * Assembles event-handling trees and searches them. The five-argument build puts three things into
 * one Dispatcher: a FilteredDispatcher that shows the logger's events at displayedThreshold or
 * above, a FilteredActivator that fires the given activables (plus the logger when it is
 * Activable) on events reaching activationThreshold, and any extra children. The other build
 * overloads funnel into it. findByType and findByName walk the tree depth-first through
 * ComponentContainer children, and main demonstrates nested buffered loggers.
 */
package com.torrorix.xmlthird.listeners;

import com.torrorix.xmlthird.Activable;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.LevelEvent;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import com.torrorix.xmlthird.events.MessageEvent;
import com.torrorix.xmlthird.events.ScopeEndEvent;
import com.torrorix.xmlthird.events.ScopeStartEvent;
import com.torrorix.xmlthird.impl.filters.ThresholdFilter;
import com.torrorix.xmlthird.formatters.FormatterFactory;

import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Vector;

public class LoggerBuilder {
	/**
	 * Builds a default Logger dispatcher
	 */
	public static Component build(Component logger, int displayedThreshold, int activationThreshold, DispatchEntry[] children, Activable[] activables) {
		// With defaultAccept true, events without a Level attribute are always displayed.
		FilteredDispatcher theDispatcher = new FilteredDispatcher(logger, new ThresholdFilter(displayedThreshold, true));
		// Adds one slot when the logger is Activable, and a null activables array counts as zero.
		// Example: two activables and an ActivableWriter logger give length 3, with the logger in
		// slot 2.
		Activable[] allActivables =
			new Activable[(activables == null ? 0 : activables.length) + (logger instanceof Activable ? 1 : 0)];
		// The bound skips the logger's slot, so the copy stays within the caller's array.
		for (int i = 0; i < allActivables.length -(logger instanceof Activable ? 1 : 0); i++) {
			allActivables[i] = activables[i];
		}
		if (logger instanceof Activable) {
			allActivables[allActivables.length - 1] = (Activable) logger;
		}
		DispatchEntry[] allChildren = new DispatchEntry[(children == null ? 0 : children.length) + 2];
		allChildren[0] = new DispatchEntry(theDispatcher);
		// With defaultAccept false, only events whose Level reaches activationThreshold activate,
		// and each such event activates again.
		allChildren[1] = new DispatchEntry(new FilteredActivator(new ThresholdFilter(activationThreshold), allActivables));
		for (int i = 2; i < allChildren.length; i++) {
			allChildren[i] = children[i - 2];
		}
		// All entries go into one name-keyed Dispatcher, so a child named like either fixed entry
		// replaces it; entries sharing a priority run in insertion order.
		return new Dispatcher(allChildren);
	}
	/**
	 * chain builders without activation
	 */
	public static Component build(Component logger, int displayedThreshold, int activationThreshold, Component child) {
		return build(logger, displayedThreshold, activationThreshold, child == null ? null : new DispatchEntry(child));
	}
	/**
	 * builds case of one child
	 */
	public static Component build(Component logger, int displayedThreshold, int activationThreshold, DispatchEntry child) {
		return build(logger, displayedThreshold, activationThreshold, child == null ? null : new DispatchEntry[] { child}, null);
	}
	/**
	 * finds every instance of such a class in structure.
	 * @return Collection#
	 */
	public static Collection findByType(Component structure, Class sought) {
		// Adds the structure itself when it matches, then its children's results, so a component
		// reachable by two paths is listed twice.
		Collection subLoggers = new Vector();
		if (sought.isInstance(structure)) {
			subLoggers.add(structure);
		}
		if (structure instanceof ComponentContainer) {
			Component[] loggers = ((ComponentContainer) structure).getComponents();
			for (int i = 0; i < loggers.length; i++) {
				subLoggers.addAll(findByType(loggers[i], sought));
			}
		}
		return subLoggers;
	}
	/**
	 * finds every component with the given name in structure.
	 * @return Collection#
	 */
	public static Collection findByName(Component structure, String name) {
		Collection subLoggers = new Vector();
		// A component whose getName returns null throws NullPointerException here.
		if (structure.getName().equals(name)) {
			subLoggers.add(structure);
		}
		if (structure instanceof ComponentContainer) {
			Component[] loggers = ((ComponentContainer) structure).getComponents();
			for (int i = 0; i < loggers.length; i++) {
				subLoggers.addAll(findByName(loggers[i], name));
			}
		}
		return subLoggers;
	}
	
	public static void main(String[] args) {
		MaxLevelListener maxLevelListener = new MaxLevelListener();
		DispatchEntry maxLevelEntry = new DispatchEntry(maxLevelListener);
		EventNamer formatter = FormatterFactory.createDefault();
		Component mainLogger = new WriterListener("Main logger", new OutputStreamWriter(System.out), formatter);
		mainLogger.handle(new ScopeStartEvent("The whole treatment"));
		mainLogger.handle(new LevelMessageEvent("First info", LevelEvent.INFO));
		mainLogger.handle(new MessageEvent("A message without a level"));
		ActivableWriter subActivablWriter =
			new ActivableWriter(new WriterChronometer("subLogger", new OutputStreamWriter(System.out), formatter));
		// Shows events from INFO (0) up into the ActivableWriter's buffer, which is released when
		// an event reaching WARNING (10) arrives.
		Component subSubLogger = LoggerBuilder.build(subActivablWriter, LevelEvent.INFO, LevelEvent.WARNING, maxLevelEntry);
		mainLogger.handle(new EventWrapper(subSubLogger));
		subSubLogger.handle(new ScopeStartEvent(" A sub-level"));
		subSubLogger.handle(new MessageEvent("No level message in sub logger"));
		subSubLogger.handle(new LevelMessageEvent("some info in sub logger", LevelEvent.INFO));
		// Listing subActivablWriter as an activable lets a FATAL (20) event here also release the
		// parent sub-logger's buffer.
		Component subSubSubLogger =
			LoggerBuilder.build(
				new ActivableWriter(new WriterChronometer("subSubLogger", new OutputStreamWriter(System.out), formatter)),
				LevelEvent.WARNING,
				LevelEvent.FATAL,
				new DispatchEntry[] { maxLevelEntry },
				new Activable[] { subActivablWriter });
		subSubLogger.handle(new EventWrapper(subSubSubLogger));
		subSubSubLogger.handle(new ScopeStartEvent("  A sub-sub level"));
		// WARNING passes this tree's display threshold but not its FATAL activation threshold, so
		// the message stays buffered.
		subSubSubLogger.handle(new LevelMessageEvent("SubSubLogger message", LevelEvent.WARNING));
		subSubSubLogger.handle(new ScopeEndEvent());
		subSubLogger.handle(new ScopeEndEvent());
		Component subSubSubSubLogger =
			LoggerBuilder.build(
				new ActivableWriter(new WriterChronometer("subLogger 2", new OutputStreamWriter(System.out), formatter)),
				LevelEvent.INFO,
				LevelEvent.WARNING,
				maxLevelEntry);
		mainLogger.handle(new EventWrapper(subSubSubSubLogger));
		subSubSubSubLogger.handle(new ScopeStartEvent(" Another sub-level"));
		// WARNING reaches this tree's activation threshold, so its buffer goes to standard output
		// and later output goes straight there.
		subSubSubSubLogger.handle(new LevelMessageEvent("subLogger 2 message", LevelEvent.WARNING));
		subSubSubSubLogger.handle(new ScopeEndEvent());
		mainLogger.handle(
			new MessageEvent(
				new StringBuffer().append("Maximum level was ").append(formatter.nameOf(maxLevelListener.getMaxEvent())).toString()));
		mainLogger.handle(new ScopeEndEvent());
	}
}
