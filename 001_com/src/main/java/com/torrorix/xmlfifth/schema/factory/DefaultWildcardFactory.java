/*
 * Builds every wildcard as a SingleCellGroup from the name, type and items; the variant argument
 * does not change which class is created.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.SingleCellGroup;

public class  DefaultWildcardFactory implements WildcardFactory {
	public SingleCellGroup createWildcard(
		int variant,
		String name,
		ComponentTree type,
		Cell[] items) {
		return new SingleCellGroup(name, type, items);
	}
	
	
	public SingleCellGroup createWildcard(int variant,
		String name,
		ComponentTree type,
		String[] items) {
			return new SingleCellGroup(name, type, items);
	}
}
