/*
 * Flags a table found on one side only, with a MissingTableDifference as its opposite-side twin.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.diff.Difference;

/**
 * Indicates that a table was added.
 * 
 */
public class AddTableDifference extends TableChangeDifference {

	private Difference inverse;

	public AddTableDifference(String name, int direction) {
		super(name, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameAddTable");
	}

	/**
	 * Each call makes a new MissingTableDifference. Direction 1 becomes 2, and every other value
	 * becomes 1, so 2 becomes 1.
	 */
	@Override
	public Difference createInverse() {
		return new MissingTableDifference(getName(),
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
