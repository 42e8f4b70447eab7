/*
 * Extends ElementBinding with a Cell pattern, stored after the superclass has set the component
 * tree.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;

public class ContentBinding extends ElementBinding
{
	public Cell pattern = null;

	public ContentBinding(ComponentTree a_binding, Cell a_pattern)
	{
		super(a_binding);
		this.pattern= a_pattern;
	}

}
