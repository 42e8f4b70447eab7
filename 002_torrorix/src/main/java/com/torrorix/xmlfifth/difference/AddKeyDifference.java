package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.diff.Difference;

/**
 * This difference states that a key was added on one side of the comparison
 * while it was missing on the other. The direction (1 or 2) tells which side.
 * 
 */
public class AddKeyDifference extends KeyChangeDifference {

	/**
	 * Stays null until setInverse links the matching MissingKeyDifference, because createInverse
	 * does not store it.
	 */
	private Difference inverse;

	public AddKeyDifference(String name, String targetTableName, int direction) {
		super(name, targetTableName, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameAddKey");
	}

	@Override
	public Difference createInverse() {
		return new MissingKeyDifference(getName(), getTargetName(),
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
