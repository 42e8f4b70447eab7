/*
 * Compares the values of two Attribute2 objects with equals, so elem1's value must be non-null.
 * Equal values give an empty list; otherwise reportInserts yields a ColumnName for elem1 (alone
 * while EntityDiff.enabled is zero), and without it an AddOp for elem2 tagged 2 followed by one
 * for elem1 tagged 1.
 */
package com.torrorix.xmlfifth.diff2;

import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.diff.ParentDiffer;
import com.torrorix.xmlfifth.diff.change.AddOp;
import com.torrorix.xmlfifth.diff.change.ColumnName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TypeDiffer implements ParentDiffer {
	private boolean reportInserts;

	public TypeDiffer(boolean reportAdds) {
		reportInserts = reportAdds;
	}

	public Collection diffParents(Attribute2 elem1, Attribute2 elem2) {
		List deltas = new ArrayList();
		if (!elem1.getValue().equals(elem2.getValue())) {
			if (reportInserts) {
				deltas.add(new ColumnName(elem1.getDataType().getName(), elem1.getName()));
				if (EntityDiff.enabled == 0)
					return deltas;
			}
			deltas.add(new AddOp(elem2.getDataType().getName(), elem2.getName(), 2));
			deltas.add(new AddOp(elem1.getDataType().getName(), elem1.getName(), 1));
		}
		return deltas;
	}
}
