/*
 * Chooses the group class from the mode: MODE_ELEMENT gives a VisibleGroup, and any other value,
 * whether MODE_ATTRIBUTE or an unlisted 5, gives a SimpleGroup.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.VisibleGroup;

public class  DefaultParticleFactory implements ParticleFactory {
	public ItemGroup createParticle(
		int mode,
		String name,
		ComponentTree wrapper,
		Cell[] items) {
		
	ItemGroup grp = null;
		// Only equality with MODE_ELEMENT is tested, so a mode outside the declared constants
		// never fails here.
		if (mode == MODE_ELEMENT)			
			grp = new VisibleGroup(name, wrapper, items);
		else 
			grp = new SimpleGroup(name, wrapper,items);
		return grp;
	}
	

	public ItemGroup createParticle(
		int mode,
		String name,
		ComponentTree wrapper,
		String[] items) {
	ItemGroup grp = null;
		if (mode == MODE_ELEMENT)			
			grp = new VisibleGroup(name, wrapper, items);
		else 
			grp = new SimpleGroup(name, wrapper,items);
		return grp;
	}
}
