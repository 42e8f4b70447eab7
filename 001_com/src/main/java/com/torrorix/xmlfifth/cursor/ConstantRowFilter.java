/*
 * Row filter whose answer ignores the schema and is fixed at construction; the no-argument
 * constructor makes one that accepts nothing.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;

public class ConstantRowFilter implements RowFilter
{

	private boolean accepting;

	public ConstantRowFilter()
	{
		this(false);
	}

	public ConstantRowFilter(boolean newAccepts)
	{
		accepting = newAccepts;
	}

	public boolean accepts(ComponentTree newSchema) throws SequenceException
	{
		return accepting;
	}
}
