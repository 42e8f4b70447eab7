/*
 * Declares creation of a Reference that extends a base tree, given its parts either as Cell
 * objects or as cell names, together with a group.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.Reference;

public interface ModelGroupFactory {
	public Reference createModelGroup(
		String extensionName, 
		ComponentTree base,
		Cell[] items,
		ItemGroup particle);
	public Reference createModelGroup(
		String extensionName,
		ComponentTree base,
		String[] names,
		ItemGroup particle);
}
