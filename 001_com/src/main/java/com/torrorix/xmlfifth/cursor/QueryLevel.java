/*
 * Holds one depth of the query tree: parallel arrays indexed by table position, the parent link,
 * and this level's slot index within its parent.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import java.sql.ResultSet;
import java.sql.Statement;

class QueryLevel {
	ComponentTree[] tables;
	Cell[] columns;
	Statement[] statements;
	ResultSet[] resultSets;
	int[] intValues;
	String[] stringValues;
	QueryLevel[] children;
	QueryLevel parent;
	int index;
	final QueryExecutor2 owner;

	QueryLevel(QueryExecutor2 owner) {
		this.owner = owner;
	}
}
