/*
 * Orders Container objects by name with String.compareTo; other object types cause a
 * ClassCastException.
 */
package com.torrorix.xmlfifth.model;

import java.util.Comparator;

final class ItemNameComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        Container awfXmlContainerEx1 = (Container)o1;
        Container awfXmlContainerEx2 = (Container)o2;
        return awfXmlContainerEx1.getName().compareTo(awfXmlContainerEx2.getName());
    }
}
