package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.policy;

import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.e.a.a.actions.AddTableAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropTableAction;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Orders only pairs where one table has a foreign key to the other; unrelated tables compare
 * equal.
 */
class DependencyComparator implements Comparator {
	
	private Model schema;
	
	public DependencyComparator(Model schema) {
		this.schema = schema;
	}
	
	/**
	 * Compares two add/drop table actions according to the following method: 
	 * <ul>
	 * <li>Find the tables from the actions</li>
	 * <li>Compare these tables through their foreign keys.</li>
	 * </ul>
	 * For AddTableAction, a table referencing the other one comes after it.
	 * For DropTableAction, a table referencing the other one comes before it.
	 */
	public int compare(Object one, Object two) {
		Table firstTable;
		Table secondTable;
		int foreignKeyCheckResult = 1;
		// Retrieve the correct objects
		if (one instanceof AddTableAction) {
			firstTable = ((AddTableAction)one).getTable();
			secondTable = ((AddTableAction)two).getTable();
		}
		else {
			// With -1, a referencing table sorts first for drops; AddTableAction keeps 1, so a
			// referenced table is created before the table that references it.
			foreignKeyCheckResult = -1;
			// Drop actions carry only a table name, so tables are resolved in the given model.
			firstTable = schema.getTable(((DropTableAction)one).getTable());
			secondTable = schema.getTable(((DropTableAction)two).getTable());
		}
		// Now make the comparison
		for (Iterator i=firstTable.getForeignKeys().iterator(); i.hasNext(); ) {
			ForeignKey child = (ForeignKey)i.next();
			// Identity comparison: the referenced table must be the very Table object obtained
			// above, not just one with the same name.
			if (child.getPKTable() == secondTable) {
				return foreignKeyCheckResult;
			}
		}
		for (Iterator i=secondTable.getForeignKeys().iterator(); i.hasNext(); ) {
			ForeignKey child = (ForeignKey)i.next();
			if (child.getPKTable() == firstTable) {
				return -foreignKeyCheckResult;
			}
		}
		return 0;
	}
	
}
