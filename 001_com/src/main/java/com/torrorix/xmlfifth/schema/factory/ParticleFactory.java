/*
 * Declares creation of item groups for a wrapper tree from cells or cell names; the two mode
 * constants select the kind of group.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.ItemGroup;

public interface ParticleFactory {
	public static final int MODE_ELEMENT = 0;
	public static final int MODE_ATTRIBUTE = 1;
	public ItemGroup createParticle(
		int mode,
		String name, 
		ComponentTree model,
		Cell[] items);
	public ItemGroup createParticle(
		int mode,
		String name,
		ComponentTree model,
		String[] items);
}
