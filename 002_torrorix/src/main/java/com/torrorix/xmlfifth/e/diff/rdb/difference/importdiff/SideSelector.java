package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff;

import com.torrorix.xmlfifth.model.diff.DiffElement;

/**
 * Selects a side (1 or 2) of a ModelPair, so it implements
 * DiffElement.
 */
public class SideSelector implements DiffElement {

	/**
	 * Holds 1 or 2 when built from either of those; other values are stored unchanged only when
	 * isSide is true.
	 */
	private int side;
	
	/**
	 * Creates a new SideSelector, given a side and a flag telling whether this
	 * side is kept as is or replaced by its opposite.
	 * @param side    Requested side.
	 * @param isSide  true to keep <i>side</i>, false to use the opposite side.
	 */
	public SideSelector(int side, boolean isSide) {
		// Keep the given side or take its opposite
		this.side = isSide ? side : flip(side);
	}
	
	/**
	 * Returns the side of this item difference.
	 */
	public int getSide() {
		return side;
	}
	
	/**
	 * Returns the opposite side of this item difference.
	 */
	public int getOpposite() {
		return flip(side);
	}
	
	/**
	 * Returns the opposite of the specified side.
	 * @param side  Specified side
	 * @return 2 if <i>side</i> is 1, otherwise 1.
	 */
	private int flip(int side) {
		// Any value other than 1 counts as side 2, so the opposite of 0 or 3 is 1, not 2.
		return side == 1 ? 2 : 1;
	}
	
}
