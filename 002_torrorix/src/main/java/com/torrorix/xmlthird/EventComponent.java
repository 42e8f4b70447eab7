package com.torrorix.xmlthird;

/**
 * EventWrapper is one, so a logger can be handed to another logger as an event.
 */
public interface EventComponent extends Event, Component {
	/**
	 * Component appearing also as an event.
	 */
}
