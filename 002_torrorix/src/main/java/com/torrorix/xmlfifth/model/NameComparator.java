/*
 * Orders Table objects lexicographically by name using String.compareTo; any other object type
 * throws ClassCastException.
 */
package com.torrorix.xmlfifth.model;

import java.util.Comparator;

final class NameComparator implements Comparator {
  public int compare(Object obj1, Object obj2) {
    Table t1 = (Table) obj1;
    Table t2 = (Table) obj2;
    return t1.getName().compareTo(t2.getName());
  }
}
