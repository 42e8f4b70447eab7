package com.torrorix.xmlfifth.model;

import java.util.Comparator;

/**
 * Order for columns by their names.
 */
final class ColumnNameComparator implements Comparator {
   /**
    * Compares two columns by their names.
    * 
    * @see Comparator#compare(Object, Object)
    */
   public int compare(Object col1, Object col2) {
      Column c1 = (Column)col1;
      Column c2 = (Column)col2;
      // This is a case-sensitive String order, so "Z" sorts before "a". Null names throw.
      return c1.getName().compareTo(c2.getName());
   }
   
}
