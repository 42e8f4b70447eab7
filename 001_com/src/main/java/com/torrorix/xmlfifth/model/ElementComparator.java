/*
 * Orders ComponentTree objects by comparing their getName() values; any argument of another type
 * fails its cast with ClassCastException.
 */
package com.torrorix.xmlfifth.model;

import java.util.Comparator;

final class ElementComparator implements Comparator {
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		ComponentTree comp1 = (ComponentTree)o1;
		ComponentTree comp2 = (ComponentTree)o2;
		return comp1.getName().compareTo(comp2.getName());
	}

}
