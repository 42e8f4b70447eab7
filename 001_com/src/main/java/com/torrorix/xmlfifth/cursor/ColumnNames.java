/*
 * Returns a list derived from a table schema; DefaultColumnNames fills it with the data type of
 * each composite child.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import java.util.List;

public interface ColumnNames
{
	public List getColumnNames(ComponentTree newSchema);
}
