/*
 * Pairs with MissingColumnDifference: createInverse builds the opposite-side twin, while
 * setInverse and getInverse hold whichever twin the caller links.
 */
package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.diff.Difference;

/**
 * Extra column on one side of the comparison.
 * 
 */
public class AddColumnDifference extends ColumnChangeDifference {

	/**
	 * Stays null until setInverse is called; createInverse does not fill it.
	 */
	private Difference inverse;

	public AddColumnDifference(String name, String targetName, int direction) {
		super(name, targetName, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameAddColumn");
	}

	@Override
	public Difference createInverse() {
		return new MissingColumnDifference(getName(), getTargetName(),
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
