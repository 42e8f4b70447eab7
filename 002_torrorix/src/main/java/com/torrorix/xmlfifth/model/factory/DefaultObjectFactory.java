/*
 * Builds CheckConstraint objects for DefaultFactory by passing each argument straight to the
 * matching CheckConstraint constructor.
 */
package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.Table;

/**
 * Ordinary <code>ObjectFactory</code>.
 * 
 */

public class DefaultObjectFactory implements ObjectFactory {

	@Override
	public CheckConstraint newObject(String name, String type, boolean synonym,
			String owner, Table table) {
		// Arguments go through unchecked, so any null handling rests with CheckConstraint.
		return new CheckConstraint(name, type, synonym, owner, table);
	}

	@Override
	public CheckConstraint newObject(String name) {
		return new CheckConstraint(name);
	}

}
