package com.torrorix.xmlthird.events;

import com.torrorix.xmlthird.StartEvent;

/**
 * An event which tells the log handler that a new scope is started. A
 * scope-beginning event looks like this:
 * 
 * <pre>
 * ScopeStartEvent scopeStart = new ScopeStartEvent(&quot;My Scope&quot;);
 * </pre>
 * 
 * A <i>scope-ending</i> event typically follows the <i>scope-beginning</i>
 * event and looks like this:
 * 
 * <pre>
 * ScopeEndEvent scopeEnd = new ScopeEndEvent();
 * </pre>
 * 
 * As scopes can be inserted within other scopes, the whole combine such as
 * follows:
 * 
 * <pre>
 * 	ScopeStartEvent outerStart = new ScopeStartEvent(&quot;Outer scope&quot;);
 * 	//...stuff...
 * 	ScopeStartEvent innerStart = new ScopeStartEvent(&quot;Inner scope&quot;);
 * 	//...stuff...
 * 	ScopeEndEvent endInner = new ScopeEndEvent();
 * 	//...stuff...
 * 	ScopeEndEvent endOuter = new ScopeEndEvent();
 * </pre>
 * 
 */
public class ScopeStartEvent extends BaseEvent implements StartEvent {

	/**
	 * The name of attribute storing the name of the scope.
	 */
	public static final String NAME_KEY = "Name";

	/**
	 * Creates a new <code>ScopeStartEvent</code> for the given scope. The name
	 * of the scope is stored under the <code>NAME_KEY</code> attribute.
	 * 
	 * @param name
	 *            the name of the scope.
	 */
	public ScopeStartEvent(String name) {
		// The name is stored under NAME_KEY, where ScopeFormatter reads it. A null name is kept as
		// a null value, and the matching end then prints the fallback text.
		super(new Attribute2[] { new Attribute2(NAME_KEY, name) });
	}
}
