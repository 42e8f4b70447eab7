/*
 * Declares creation of Attribute2 objects from a name alone, or with limitations, a required flag,
 * an origin and a type.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.ComponentTree;

public interface AttributeFactory {
	public Attribute2 createAttribute(String name);
	public Attribute2 createAttribute(
		String name,
		String limitations,
		boolean isRequired,
		String origin,
		ComponentTree type);
}
