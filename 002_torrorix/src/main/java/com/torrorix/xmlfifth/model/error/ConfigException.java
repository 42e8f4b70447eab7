package com.torrorix.xmlfifth.model.error;

/**
 * Used to signal there is something wrong with the configuration.
 * 
 */
public class ConfigException extends Exception {
	/**
	 * Carries only a message; no cause is attached by this constructor.
	 */
	public ConfigException(String message) {
		super(message);
	}
	
}
