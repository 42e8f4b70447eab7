/*
 * Contract for turning a Cell into text through format, which may throw SequenceStateException,
 * plus five string or flag accessors.
 */
package com.torrorix.xmlfifth.api;

import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.model.Cell;

public interface FieldFormatter
{
	public String getName();
	public String getLabel();
	public String format(Cell x) throws SequenceStateException;
	public String getType();
	public String getPattern();
	public boolean hasFlag();
}
