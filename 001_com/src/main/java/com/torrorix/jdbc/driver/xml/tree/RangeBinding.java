/*
 * Content binding with a second Cell, the constraint, stored after ContentBinding has set the
 * component tree and pattern.
 */
package com.torrorix.jdbc.driver.xml.tree;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;

public class RangeBinding extends ContentBinding
{
	public Cell constraint = null;

	public RangeBinding(ComponentTree a_binding, Cell a_pattern, Cell a_constraint)
	{
		super(a_binding, a_pattern);
		this.constraint= a_constraint;
	}
}
