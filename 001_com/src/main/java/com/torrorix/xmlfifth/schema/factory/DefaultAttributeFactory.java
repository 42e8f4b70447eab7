/*
 * Creates each Attribute2 directly with its constructors, passing name, limitations, required
 * flag, origin and type through unchanged.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.ComponentTree;

public class  DefaultAttributeFactory implements AttributeFactory {
	public Attribute2 createAttribute(
		String name,
		String limitations,
		boolean isRequired,
		String origin,
		ComponentTree type) { 
		return new Attribute2(
			name,
			limitations,
			isRequired, 
			origin,
			type);
	}
	
	public Attribute2 createAttribute(String name) {
		return new Attribute2(name);
	}
}
