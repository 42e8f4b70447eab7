package com.torrorix.xmlthird;

/**
 * LoggerBuilder.findByType and findByName descend into the components returned here.
 */
public interface ComponentContainer {
	/**
	 * Returns the child components.
	 */
	Component[] getComponents();
}
