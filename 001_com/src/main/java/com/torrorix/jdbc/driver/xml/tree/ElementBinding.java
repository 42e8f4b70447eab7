/*
 * Binding that holds one ComponentTree in a public field, which the constructor sets.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.xmlfifth.model.ComponentTree;

public class ElementBinding implements Binding
{
	public ComponentTree binding = null;

	public ElementBinding(ComponentTree a_binding)
	{
		super();
		this.binding = a_binding;
	}

}
