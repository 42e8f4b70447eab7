package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;

public interface RowFilter
{
	public boolean accepts(ComponentTree newSchema) throws SequenceException;
}
