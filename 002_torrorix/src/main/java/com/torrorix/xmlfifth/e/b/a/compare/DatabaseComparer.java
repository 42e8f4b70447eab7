package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.difference.MissingTableDifference;
import com.torrorix.xmlfifth.model.diff.ModelPair;
import com.torrorix.xmlfifth.model.diff.ObjectComparer;
import com.torrorix.xmlfifth.model.diff.TableComparer;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfourth.log.LogSink;
import com.torrorix.xmlfourth.log.NullLogSink;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * <p>
 * Performs general object comparisons and reports object compare differences.
 * </p>
 */
public class DatabaseComparer implements TableComparer{
   
   /**
    * Applied in array order to every table present in both models, with their differences appended
    * in that order.
    */
   private ObjectComparer [] comparators;

   /**
    * The progress reporter.
    */
   private LogSink reporter;

   /**
    * Creates a new <code>DatabaseComparer</code>.
    * @param comparators The object comparers.
    */
   public DatabaseComparer(ObjectComparer [] comparators) {
      this(comparators, null);
   }

   /**
    * Creates a new <code>DatabaseComparer</code> using the default
    * progress reporter.
    */
   public DatabaseComparer(
         boolean renamesOnly,
         boolean strictCaseOnly) {
      // A null reporter makes the main constructor fall back to the default one.
      this(null, renamesOnly, strictCaseOnly);
   }

   /**
    * Creates a new <code>DatabaseComparer</code>.
    * @param comparators The object comparers.
    * @param reporter The progress reporter (default: 
    * {@link NullLogSink}).
    */
   public DatabaseComparer(ObjectComparer [] comparators,
           LogSink reporter) {
      this.comparators = comparators;
      // After this, reporter is never null, so the progress calls need no checks.
      this.reporter = (reporter == null ? new NullLogSink() : reporter);
   }

   /**
    * Creates a new <code>DatabaseComparer</code>.
    * @param reporter The progress reporter (default: 
    * {@link NullLogSink}).
    */
   public DatabaseComparer(
         LogSink reporter,
         boolean renamesOnly,
         boolean strictCaseOnly) {
      this(new ObjectComparer[] {
            new CompositeComparer(renamesOnly, strictCaseOnly)},
            reporter);
   }

   public ModelPair compareTables(
                       Model left,
                        Model right) {
      try {
         ModelPair pair = new ModelPair(left, right);
         // A copy of the right model's names; each matched name is removed, so what is left are
         // right-only tables. The progress total is the left count and advances once per left
         // table.
         Set table2Names = new HashSet();
         table2Names.addAll(right.getTableNames());
         reporter.writeStep(
                         SnpResRDB.getResourceString("ComparisonProgressComparingTables"),
                          left.getTables().size());
         for (Iterator table1sIter = left.getTables().iterator();
               table1sIter.hasNext();) {
            Table table1 = (Table) table1sIter.next();
            String tableName = table1.getName();
            if (table2Names.contains(tableName)) {
               compareColumns(pair, table1,
                          (Table) right.getTable(tableName));
               table2Names.remove(tableName);
            }
            else {
               // Left-only tables are tagged 2; the right-only tables below are tagged 1.
               pair.add(
                  new MissingTableDifference(tableName,
                          2));
            }
            reporter.advance();
         }
         for (Iterator newTableSIter = table2Names.iterator();
               newTableSIter.hasNext();) {
            String newTableName = (String) newTableSIter.next();
            pair.add(
               new MissingTableDifference(newTableName,
                       1));
         }
         reporter.writeNote(
                     SnpResRDB.getResourceString(
                        "ComparisonProgressDone"));
         return pair;
      }
      catch (RuntimeException re) {
         reporter.writeDetail(
               SnpResRDB.getResourceString(
                  "ComparisonProgressError"));
         throw re;
      }
   }

   /**
    * Compares the columns and constraints of two tables.
    * @param pair The differences resulting from the comparison.
    * @param first The first table to compare.
    * @param second The second table to compare.
    */
   private void compareColumns(ModelPair pair,
                       Table first,
                       Table second) {
      for (int k = 0; k < comparators.length; k++) {
         pair.addAll(comparators[k].compare(
               first, second));
      }
   }
}
