package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.policy;

import com.torrorix.xmlfifth.e.a.a.actions.AddAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddIndexAction;
import com.torrorix.xmlfifth.e.a.a.actions.AddPrimaryKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.ChangeColumnAttrAction;
import com.torrorix.xmlfifth.e.a.a.actions.ChangeKeyTypeAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropAlternateKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropForeignKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.DropPrimaryKeyAction;
import com.torrorix.xmlfifth.e.a.a.actions.RenameColumnAction;
import com.torrorix.xmlfifth.e.a.a.actions.TransferDataColumnsAction;

import java.util.Comparator;

/**
 * Ranks actions by the index of their exact class in typeOrder; subclasses of a listed class do
 * not match, since classes are compared with equals.
 */
final class ActionTypeComparator implements Comparator {
	
	private Class[] typeOrder;
	final ActionListBuilder owner;
	
	ActionTypeComparator(ActionListBuilder instance) {
		this.owner = instance;
		Class[] tmp = new Class[13];
		tmp[0] = DropForeignKeyAction.class;
		tmp[1] = DropAlternateKeyAction.class;
		tmp[2] = DropPrimaryKeyAction.class;
		tmp[3] = DropColumnAction.class;
		tmp[4] = ChangeKeyTypeAction.class;
		tmp[5] = ChangeColumnAttrAction.class;
		tmp[6] = RenameColumnAction.class;
		tmp[7] = TransferDataColumnsAction.class;
		tmp[8] = AddColumnAction.class;
		tmp[9] = AddPrimaryKeyAction.class;
		tmp[10] = AddAlternateKeyAction.class;
		tmp[11] = AddForeignKeyAction.class;
		tmp[12] = AddIndexAction.class;
		typeOrder = tmp;
	}
	
	/**
	 * Compares two actions by the position of their types in typeOrder:
	 * returns -1 if the type of the first action comes earlier, 1 if the type
	 * of the second comes earlier, and 0 if both have the same type or neither
	 * type is listed. Listed types come before types that are not listed.
	 */
	public int compare(Object first, Object second) {
		Class a = first.getClass();
		Class b = second.getClass();
		// The scan stops at the first listed type either action has, so a listed type always sorts
		// before an unlisted one.
		for (int i = 0; i < typeOrder.length; i++) {
			if (a.equals(typeOrder[i])) {
				if (b.equals(typeOrder[i])) {
					return 0;
				}
				return -1;
			}
			else if (b.equals(typeOrder[i])) {
				return 1;
			}
		}
		// Two unlisted types compare equal, so with a stable sort they keep their original order.
		return 0;
	}
}
