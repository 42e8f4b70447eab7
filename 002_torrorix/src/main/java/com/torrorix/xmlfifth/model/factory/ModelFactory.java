package com.torrorix.xmlfifth.model.factory;

/**
 * Factory interface that declares all capabilities for an object model
 * factory. Other model factory interfaces can be based on this one,
 * implementing a subset of the methods.
 * 
 */
public interface ModelFactory extends SchemaFactory, PropertyFactory,
		IndexFactory, KeyFactory, TableFactory, UniqueFactory, ObjectFactory {
	// This interface does nothing besides declaring all the methods in one
	// place.
	// The Javadoc for the methods is
	// present in the individual interfaces that were inherited.
}
