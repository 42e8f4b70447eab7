package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.policy;

import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfifth.action.ActionProvider;

/**
 * Splits left and right actions from an ActionListBuilder.
 */
public class BranchedActions implements ActionProvider {

	private int side;
	private ActionListBuilder branches;

	/**
	 * Creates a new BranchedActions object.
	 * 
	 * @param side
	 *            Side to return (1 for the left actions).
	 * @param branches
	 *            ActionListBuilder containing the actions.
	 */
	public BranchedActions (int side, ActionListBuilder branches) {
		this.side = side;
		this.branches = branches;
	}

	/**
	 * Returns either the left or the right set of actions, depending on the side
	 * specified in the constructor.
	 * 
	 * @see BranchedActions#BranchedActions(int,
	 *      ActionListBuilder)
	 */
	public Action[] getActions() {
		// Any side other than 1 returns the right actions. Both arrays are null until the
		// builder's apply has run.
		if (side == 1) {
			return branches.getLeftActions();
		}
		else {
			return branches.getRightActions();
		}
	}

}
