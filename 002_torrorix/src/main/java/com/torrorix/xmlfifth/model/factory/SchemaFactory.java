package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Model;

/**
 * Factory for creating Model objects.
 * 
 */
public interface SchemaFactory {
	/**
	 * Return a new Model with no specified name.
	 * 
	 * @return Model with no specified name.
	 */
	public Model newSchema();

	/**
	 * Return a new Model object with the specified name.
	 * 
	 * @param name
	 *            String that represents the name of the new Model.
	 * @return Model object with the specified name.
	 */
	public Model newSchema(String name);
}
