package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.Model;

/**
 * Ordinary SchemaFactory.
 * 
 */
public class DefaultSchemaFactory implements SchemaFactory {
	/**
	 * Return a new Model with no specified name.
	 * 
	 * @return Model with no specified name.
	 */
	public Model newSchema() {
		// Each call builds a new Model; the factory holds no state.
		return new Model();
	}

	/**
	 * Return a new Model object with the specified name.
	 * 
	 * @param name
	 *            String that represents the name of the new Model.
	 * @return Model object with the specified name.
	 */
	public Model newSchema(String name) {
		return new Model(name);
	}

}
