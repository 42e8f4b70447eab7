package com.torrorix.xmlfifth.difference;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.compare.ModelDifference;

public class MissingColumnDifference extends ColumnChangeDifference {
	
	private ModelDifference inverse;
	
	public MissingColumnDifference(String columnName, String tableName,
			int direction) {
		super( columnName, tableName, direction);
	}
	
	@Override
	public String getTypeName() {
		return SnpResRDB.getResourceString("differenceTypeNameMissingColumn");
	}
	
	@Override
	public ModelDifference createInverse() {
		return new AddColumnDifference(getName(), getTargetName(),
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
