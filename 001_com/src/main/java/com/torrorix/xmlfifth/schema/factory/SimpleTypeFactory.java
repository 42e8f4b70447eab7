/*
 * Declares three ways to create a Cell: by name, with min, max and dec limits, or with a length.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;

public interface SimpleTypeFactory {
	public Cell createSimpleType(String name);
	public Cell createSimpleType(String name, int min, int max, int dec, boolean isFixed);
	public Cell createSimpleType(String name, int length, boolean isFixed);
}
