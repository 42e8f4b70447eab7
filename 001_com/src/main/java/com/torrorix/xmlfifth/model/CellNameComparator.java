/*
 * Orders Cells by name using String.compareTo. An argument that is not a Cell throws
 * ClassCastException.
 */
package com.torrorix.xmlfifth.model;

import java.util.Comparator;

/** compare pages by name.
 */
final class CellNameComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        Cell component1 = (Cell)o1;
        Cell component2 = (Cell)o2;
        return component1.getName().compareTo(component2.getName());
    }
    
};
