/*
 * Records a check present on one side of a comparison only; it pairs with MissingCheckDifference
 * through createInverse and a stored inverse link.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.diff.Difference;

public class AddCheckDifference extends CheckDifference {
	
	private Difference inverse;

	public AddCheckDifference(String checkName, String tableName, int direction) {
		super(checkName, tableName, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameAddCheck");
	}

	/**
	 * Builds a new MissingCheckDifference with the side flipped. Direction 1 gives 2, and any
	 * other value gives 1.
	 */
	@Override
	public Difference createInverse() {
		return new MissingCheckDifference(getName(), getTargetName(),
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
