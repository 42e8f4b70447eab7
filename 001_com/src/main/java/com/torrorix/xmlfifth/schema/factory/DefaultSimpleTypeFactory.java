/*
 * Maps each creation overload onto the Cell constructor with the same arguments, so any range or
 * length checks happen in Cell.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;

public class  DefaultSimpleTypeFactory implements SimpleTypeFactory {
	public Cell createSimpleType(String name) {
		return new Cell(name);
	}
	public Cell createSimpleType(String name, int min, int max, int dec, boolean isFixed) {
		return new Cell(name, min, max, dec, isFixed);
	}
	public Cell createSimpleType(String name, int length, boolean isFixed) {
		return new Cell(name, length, isFixed);
	}
}
