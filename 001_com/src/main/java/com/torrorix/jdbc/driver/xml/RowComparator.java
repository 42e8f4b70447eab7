/*
 * Orders metadata rows stored as Object[] so that a TreeSet can sort and deduplicate them,
 * comparing slots 1 to 4 in turn and stopping at the first difference.
 */
package com.torrorix.jdbc.driver.xml;

import java.util.Comparator;

final class RowComparator implements Comparator {
    final XmlDatabaseMetaData owner;

    RowComparator(XmlDatabaseMetaData dbmd) {
        owner = dbmd;
    }

    /**
     * Picks the comparison from the left value alone: a String is compared as text and anything
     * else is cast to Integer. Both rows must therefore hold the same type in each compared slot,
     * and slot 0 is never read.
     */
    private int compareValues(Object o1, Object o2) {
        if (o1 instanceof String) {
            return ((String) o1).compareTo((String) o2);
        }
        return ((Integer) o1).compareTo((Integer) o2);
    }

    // Compares rows on their columns 1 to 4.
    public int compare(Object o1, Object o2) {
        int floor = Config.debugMillis;
        Object[] left = (Object[]) o1;
        Object[] right = (Object[]) o2;
        int index = 1;
        // With the debug flag at zero, indexes 1 to 4 are compared in turn and reaching index 5
        // returns 0. Rows equal in those four slots count as a single TreeSet entry.
        boolean morePefix = floor == 0;
        while (true) {
            int elem;
            if (morePefix) {
                if (index <= 4) {
                    morePefix = false;
                    continue;
                }
                elem = 0;
                if (floor == 0) {
                    return elem;
                }
            } else {
                elem = compareValues(left[index], right[index]);
            }
            if (elem != 0) {
                return elem;
            }
            index++;
            morePefix = true;
        }
    }
}
