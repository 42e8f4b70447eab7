package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.compare.ModelDifference;

public class AddCheckDifference extends CheckDifference {
	
	/**
	 * Stays null until setInverse is called.
	 */
	private ModelDifference inverse;

	public AddCheckDifference(String checkName, String tableName, int direction) {
		super(checkName, tableName, direction);
	}

	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameAddCheck");
	}

	@Override
	public ModelDifference createInverse() {
		return new MissingCheckDifference(getName(), getTargetName(),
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
