package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.compare.ModelDifference;

/**
 * Extra column on one side of the comparison.
 * 
 */
public class AddColumnDifference extends ColumnChangeDifference {

	/**
	 * Stays null until setInverse is called.
	 */
	private ModelDifference inverse;

	public AddColumnDifference(String name, String targetName, int direction) {
		super(name, targetName, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameAddColumn");
	}

	@Override
	public ModelDifference createInverse() {
		return new MissingColumnDifference(getName(), getTargetName(),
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
