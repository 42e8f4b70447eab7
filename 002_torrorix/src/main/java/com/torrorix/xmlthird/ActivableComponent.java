package com.torrorix.xmlthird;

/**
 * ActivableWriter is one: it receives events and flushes its buffer on activate.
 */
public interface ActivableComponent extends Activable, Component {
	/**
	 * Activable used as a component.
	 */
}
