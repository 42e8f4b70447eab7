package com.torrorix.xmlfifth.model;

import java.util.Comparator;

/** compare the order of pages.<br>
 *  if both pages are unordered (-1), they are sorted by name.
 */
final class OrderComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Cell page1 = (Cell)o1;
        Cell page2 = (Cell)o2;
        int order1 = page1.getOrder();
        int order2 = page2.getOrder();
        
        if (order1 == -1) {
        	return order2 == -1 ? page1.getName ().compareTo (page2.getName ()) : -1;
        }
        else if (order2 == -1) return 1;
        else if (order1 < order2) return -1;
        else if (order1 > order2) return +1;
        else return 0;
    }

};
