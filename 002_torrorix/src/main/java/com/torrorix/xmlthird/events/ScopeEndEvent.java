package com.torrorix.xmlthird.events;

import com.torrorix.xmlthird.StopEvent;

/**
 * An event which tells the logger that a scope is about to close.
 * 
 * @see ScopeStartEvent#ScopeStartEvent(String)
 *  
 */
public class ScopeEndEvent extends BaseEvent implements StopEvent {

}
