package com.torrorix.xmlfifth.difference;

import com.torrorix.xmlfifth.model.diff.Invertible;

/**
 * Common superclass for structural differences on table level, this includes
 * missing and added tables and columns.
 * 
 */
public abstract class TableChangeDifference extends Difference implements
		Invertible {

	/**
	 * Which side of the comparison this is seen from, 1 or 2. Any other value is turned into 1
	 * when inverted.
	 */
	private int direction;

	public TableChangeDifference(String name, int direction) {
		super(name);
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	public abstract void setInverse(com.torrorix.xmlfifth.model.diff.Difference inverse);

	public abstract com.torrorix.xmlfifth.model.diff.Difference getInverse();

	/**
	 * This builds a new opposite difference but does not link it. Callers pair the two with
	 * setInverse.
	 */
	public abstract com.torrorix.xmlfifth.model.diff.Difference createInverse();
}
