/*
 * Root of this package's difference classes; it holds a name and requires each subclass to supply
 * a display type name.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.Named;

public abstract class Difference implements DiffEntry, Named {

	private String name;
	
	public Difference(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract String getTypeName();

}
