/*
 * Builds each model group as a new Reference from the extension name, base tree, parts and group,
 * with one overload for each form of the parts: Cell objects or cell names.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.Reference;

public class  DefaultModelGroupFactory implements ModelGroupFactory {
	public Reference createModelGroup(
		String extensionName, 
		ComponentTree base,
		Cell[] particles,
		ItemGroup group) {
		return 
			new Reference(extensionName, 
						base, 
						particles,
						group);
	}
	public Reference createModelGroup(
		String extensionName,
		ComponentTree base,
		String[] names,
		ItemGroup particle) {
		return 
			new Reference(extensionName, 
						base, 
						names,
						particle);
	}
}
