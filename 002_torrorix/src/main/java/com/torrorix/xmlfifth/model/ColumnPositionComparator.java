package com.torrorix.xmlfifth.model;

import java.util.Comparator;

/**
 * Comparator for ordering by column position.
 */
final class ColumnPositionComparator implements Comparator {
   /**
    * Compares two columns by their position in tables.
    * If both positions are <code>-1</code>, ordering takes place by
    * the column names; if only one is <code>-1</code>, the column
    * without a position is ordered before the other.
    * 
    * @see Comparator#compare(Object, Object)
    */
   public int compare(Object col1, Object col2) {
      Column c1 = (Column)col1;
      Column c2 = (Column)col2;
      
      final int col1Order = c1.getColOrder();
      final int col2Order = c2.getColOrder();
      
      // A position of -1 means no position is set. Two such columns are ordered by name.
      if (col1Order == -1) {
         if (col2Order == -1) {
            return c1.getName().compareTo(c2.getName());
         }
         else {
            return -1;
         }
      }
      else if (col2Order == -1) {
         return 1;
      }
      
      // Explicit comparisons are used rather than subtraction, so extreme order values cannot
      // overflow. Equal positions return 0, and a stable sort keeps their input order.
      if (col1Order < col2Order) {
         return -1;
      }
      else if (col1Order > col2Order) {
         return 1;
      }
      else {
         return 0;
      }
   }
   
}
