package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.Table;

public class  DefaultModelGroupFactory implements ModelGroupFactory {
	public Table createModelGroup(
		String extensionName, 
		ComponentTree base,
		Cell[] particles,
		ItemGroup group) {
		return 
			new Table(extensionName, 
						base, 
						particles,
						group);
	}
	public Table createModelGroup(
		String extensionName,
		ComponentTree base,
		String[] names,
		ItemGroup particle) {
		return 
			new Table(extensionName, 
						base, 
						names,
						particle);
	}
}
