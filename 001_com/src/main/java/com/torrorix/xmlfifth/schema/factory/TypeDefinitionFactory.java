/*
 * Declares creation of a ComponentTree from a name, optionally with initial Cell particles.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;

public interface TypeDefinitionFactory {
	public ComponentTree createTypeDefinition(String name);
	public ComponentTree createTypeDefinition(String name, Cell[] particles);	
}
