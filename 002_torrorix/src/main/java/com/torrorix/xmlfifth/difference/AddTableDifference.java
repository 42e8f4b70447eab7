package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.compare.ModelDifference;

/**
 * Indicates that a table was added.
 * 
 */
public class AddTableDifference extends TableChangeDifference {

	/**
	 * Stays null until setInverse is called.
	 */
	private ModelDifference inverse;

	public AddTableDifference(String name, int direction) {
		super(name, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameAddTable");
	}

	@Override
	public ModelDifference createInverse() {
		return new MissingTableDifference(getName(),
				getDirection() == 1 ? 2 : 1);
	}

	@Override
	public ModelDifference getInverse() {
		return inverse;
	}

	@Override
	public void setInverse(ModelDifference inverse) {
		this.inverse = inverse;
	}

}
