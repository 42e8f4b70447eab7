package com.torrorix.xmlthird.formatters;

import com.torrorix.xmlfourth.util.MessageFormatter;
import com.torrorix.xmlthird.Event;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.events.ScopeEndEvent;
import com.torrorix.xmlthird.events.ScopeStartEvent;

import java.util.Stack;

/**
 * The scope formatter does not explain the events as such. However, it finds
 * the scope of events and keeps track of these scopes. For a scope-start event
 * it returns "Beginning ..." and for a scope-end event "End of ..." followed
 * by the scope name. Events which are not <code>ScopeStartEvent</code> or
 * <code>ScopeEndEvent</code> are not formatted (<code>null</code> is
 * returned).
 */
public class ScopeFormatter implements EventNamer {

	/**
	 * Holds the names of open scopes. The top is the innermost, and it is matched by the next
	 * ScopeEndEvent.
	 */
	private Stack scopes;
	private String beginFormat = "Beginning %s";
	private String endFormat = "End of %s";

	public ScopeFormatter() {
		this.scopes = new Stack();
	}

	/**
	 * Format the given <code>Event</code> according to scopes. If the
	 * <code>Event</code> is not scope-start or scope-end, then <code>null</code>
	 * is returned. If the <code>Event</code> is scope-start, then <i>"Beginning
	 * &lt;scope name&gt;"</i> is returned. If it is scope-end, then <i>&quot;End
	 * of &lt;scope name&gt;</i>" is returned.
	 * 
	 * @param event
	 *            the <code>Event</code> to format.
	 * @return a <code>String</code> according to scopes, or <code>null</code>.
	 */
	public String nameOf(Event event) {
		if (event instanceof ScopeStartEvent) {
			final ScopeStartEvent startEvent = (ScopeStartEvent) event;
			final String scopeName = (String) startEvent.getAttributes().get(ScopeStartEvent.NAME_KEY);
			// Pushed even when the name is null, so every start pairs with exactly one later end.
			this.scopes.push(scopeName);
			return new MessageFormatter(beginFormat).format(scopeName);
		} else if (event instanceof ScopeEndEvent) {
			// An end with no open scope, or with a null name on top, yields the fixed fallback
			// text instead of throwing EmptyStackException.
			String scopeName = this.scopes.isEmpty() ? null : (String) this.scopes.pop();
			if (scopeName == null)
				scopeName = "Empty stack from the log event explainer!";
			return new MessageFormatter(endFormat).format(scopeName);
		}
		// Other events give null, so a CompositeFormatter can try its next formatter. The output
		// depends on the order of the events this instance has seen.
		return null;
	}
}
