package com.torrorix.xmlfifth.e.diff.rdb.difference.importdiff.policy;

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
		tmp[0] = com.torrorix.xmlfifth.e.a.a.b.s.class;
		tmp[1] = com.torrorix.xmlfifth.e.a.a.b.r.class;
		tmp[2] = com.torrorix.xmlfifth.e.a.a.b.u.class;
		tmp[3] = com.torrorix.xmlfifth.e.a.a.b.p.class;
		tmp[4] = com.torrorix.xmlfifth.e.a.a.b.k.class;
		tmp[5] = com.torrorix.xmlfifth.e.a.a.b.j.class;
		tmp[6] = com.torrorix.xmlfifth.e.a.a.b.ba.class;
		tmp[7] = com.torrorix.xmlfifth.e.a.a.b.bc.class;
		tmp[8] = com.torrorix.xmlfifth.e.a.a.b.b.class;
		tmp[9] = com.torrorix.xmlfifth.e.a.a.b.g.class;
		tmp[10] = com.torrorix.xmlfifth.e.a.a.b.d.class;
		tmp[11] = com.torrorix.xmlfifth.e.a.a.b.e.class;
		tmp[12] = com.torrorix.xmlfifth.e.a.a.b.f.class;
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
