/*
 * Creates ComponentTree objects with their constructors, from a name alone or from a name plus
 * initial particles, and keeps no record of what it has made.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;

public class  DefaultTypeDefinitionFactory implements TypeDefinitionFactory {
	public ComponentTree createTypeDefinition(String name) {
		return new ComponentTree(name);
	}
	/**
	 * @see com.torrorix.xmlfifth.schema.factory.TypeDefinitionFactory#createTypeDefinition(java.lang.String, com.torrorix.xmlfifth.model.Cell[])
	 */
	public ComponentTree createTypeDefinition(String name, Cell[] particles) {
		return new ComponentTree(name, particles);
	}
}
