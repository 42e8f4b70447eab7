/*
 * Flags a column absent on one side, the counterpart of AddColumnDifference with the same inverse
 * handling.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.diff.Difference;

public class MissingColumnDifference extends ColumnChangeDifference {
	
	private Difference inverse;
	
	public MissingColumnDifference(String columnName, String tableName,
			int direction) {
		super( columnName, tableName, direction);
	}
	
	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameMissingColumn");
	}
	
	/**
	 * For direction 1 the new AddColumnDifference gets 2; for 2, or any other value, it gets 1.
	 * The name and table carry over.
	 */
	@Override
	public Difference createInverse() {
		return new AddColumnDifference(getName(), getTargetName(),
			getDirection() == 1 ? 2 : 1);
	}
	
	@Override
	public Difference getInverse() {
		return inverse;
	}

	@Override
	public void setInverse(Difference inverse) {
		this.inverse = inverse;
	}
}
