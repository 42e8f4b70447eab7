package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.difference.AddColumnDifference;
import com.torrorix.xmlfifth.difference.MissingColumnDifference;
import com.torrorix.xmlfifth.model.diff.ColumnComparer;
import com.torrorix.xmlfifth.model.diff.ObjectComparer;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Compares table columns to find if the tables are the same.
 * </p>
 */
public class ColumnListComparer implements ObjectComparer {

   private ColumnComparer [] comparers;

   /**
    * Creates a new <code>ColumnListComparer</code>.
    * @param comparers The column comparers.
    */
   public ColumnListComparer(ColumnComparer [] comparers){
      this.comparers = comparers;
   }

   /**
    * Creates a new <code>ColumnListComparer</code>.
    * @param comparer The single column comparer.
    */
   public ColumnListComparer(ColumnComparer comparer){
      this(new ColumnComparer [] {comparer});
   }

   /**
    * The outer loop walks the second table's columns and looks each one up among the first table's
    * names, passing the first table's column as first. Both kinds of leftover are tagged 1:
    * second-only columns as MissingColumnDifference and first-only columns as AddColumnDifference.
    */
   public Collection compare(Table first, Table second) {
      List diffs = new ArrayList();
      String tableName = first.getName();
      Set table2Names = new HashSet();
      table2Names.addAll(first.getColumnNames());
      for (Iterator table1sIter = second.getColumns().iterator();
            table1sIter.hasNext();) {
         Column table1 = (Column) table1sIter.next();
         String columnName = table1.getName();
         if (table2Names.contains(columnName)) {
            diffs.addAll(compareColumnPair(tableName,
                       (Column) first.getColumn(columnName), 
                       table1));
            // Removing matched names leaves only first-only column names for the loop below.
            table2Names.remove(columnName);
         }
         else {
            diffs.add(
               new MissingColumnDifference(
                  tableName, columnName, 1));
         }
      }
      for (Iterator newTableSIter = table2Names.iterator();
            newTableSIter.hasNext();) {
         String newTableName = (String) newTableSIter.next();
         diffs.add(
            new AddColumnDifference(
               tableName, newTableName, 1
                )
            );
      }
      return diffs;
   }

   /**
    * Compares two (supposedly common) columns.
    * @param tableName The name of the table containing the columns.
    * @param first Model 1 column.
    * @param second Model 2 column.
    * @return The compare differences.
    */
   private Collection compareColumnPair(String tableName,
                       Column first,
                       Column second) {
   Collection colDiffs = new ArrayList();
   // Every comparer sees the pair in turn, and results keep the comparer order.
   for (int k = 0; k < comparers.length; k++) {
      colDiffs.addAll(comparers[k].compareColumn(
            tableName, first, second));
   }
   return colDiffs;
}
}
