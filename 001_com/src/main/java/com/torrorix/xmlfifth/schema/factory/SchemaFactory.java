/*
 * Joins the seven factory interfaces so that one object can answer every creation call.
 */
package com.torrorix.xmlfifth.schema.factory;

public interface SchemaFactory 
	extends NamespaceFactory,  
			SimpleTypeFactory, 
			ModelGroupFactory, 
			ParticleFactory, 
			TypeDefinitionFactory, 
			WildcardFactory, 
			AttributeFactory {
	
}
