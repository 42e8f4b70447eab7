package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.diff.Difference;

/**
 * A table was missing. The direction (1 or 2) indicates which side was seen
 * to be missing the table.
 * 
 */
public class MissingTableDifference extends TableChangeDifference {

	/**
	 * Stays null until setInverse is called, because createInverse does not fill it.
	 */
	private Difference inverse;

	public MissingTableDifference(String name, int direction) {
		super(name, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameMissingTable");
	}

	@Override
	public Difference createInverse() {
		return new AddTableDifference(getName(), getDirection() == 1 ? 2 : 1);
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
