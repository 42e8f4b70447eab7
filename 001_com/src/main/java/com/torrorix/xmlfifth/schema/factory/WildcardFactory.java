/*
 * Declares creation of a SingleCellGroup for a model tree from cells or cell names, with a variant
 * number; KIND_DEFAULT is its only named value.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.SingleCellGroup;

public interface WildcardFactory {
	public static final int KIND_DEFAULT = 0;
	public SingleCellGroup createWildcard(
		int variant,								
		String name, 
		ComponentTree model,
		Cell[] items);
	public SingleCellGroup createWildcard(
		int variant,								
		String name,
		ComponentTree model,
		String[] items);
}
