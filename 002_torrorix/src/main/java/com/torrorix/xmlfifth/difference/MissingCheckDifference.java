/*
 * Records a check that is absent on one side, the reverse of AddCheckDifference.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.diff.Difference;

public class MissingCheckDifference extends CheckDifference {
	private Difference inverse;
	
	public MissingCheckDifference(String checkName, String tableName, int direction) {
		super( checkName, tableName, direction);
	}
	
	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameMissingCheck");
	}
	
	/**
	 * Returns a fresh AddCheckDifference with the side flipped (1 to 2, anything else to 1)
	 * without linking it; setInverse does the linking.
	 */
	@Override
	public Difference createInverse() {
		return new AddCheckDifference(getName(), getTargetName(),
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
