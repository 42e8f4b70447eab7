/*
 * Builds the list by walking the schema's composite children in iteration order and taking each
 * Reference's data type. A child that is not a Reference fails the cast, and a schema with no
 * children yields an empty list.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Reference;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DefaultColumnNames implements ColumnNames
{
	public List getColumnNames(ComponentTree newSchema)
	{

		List tempColumns = new Vector();
		for (Iterator e=newSchema.getCompositeChildren().iterator(); e.hasNext();)
			tempColumns.add(((Reference)e.next()).getDataType());

		return tempColumns;

	}
}
