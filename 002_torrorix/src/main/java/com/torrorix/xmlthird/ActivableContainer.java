package com.torrorix.xmlthird;

public interface ActivableContainer {
	/**
	 * Holds activables that can be registered and unregistered.
	 */
	void register(Activable output);

	/**
	 * The argument is the object that was earlier passed to register.
	 */
	void unregister(Activable output);
}
