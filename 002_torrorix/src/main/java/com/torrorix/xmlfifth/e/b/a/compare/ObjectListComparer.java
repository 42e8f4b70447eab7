package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.difference.MissingCheckDifference;
import com.torrorix.xmlfifth.model.diff.ObjectComparer;
import com.torrorix.xmlfifth.model.diff.SchemaComparer;
import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Compares table objects to find if the tables are the same.
 * </p>
 */
public class ObjectListComparer implements ObjectComparer {

   private SchemaComparer [] comparers;

   /**
    * Creates a new <code>ObjectListComparer</code>.
    * @param comparers The check constraint comparers.
    */
   public ObjectListComparer(SchemaComparer [] comparers){
      this.comparers = comparers;
   }

   /**
    * Creates a new <code>ObjectListComparer</code>.
    * @param comparer The single check constraint comparer.
    */
   public ObjectListComparer(SchemaComparer comparer){
      this(new SchemaComparer [] {comparer});
   }

   /**
    * Check constraints are matched by name, and matched pairs go through every comparer.
    * First-only names give MissingCheckDifference tagged 2, second-only names tagged 1. Result
    * order follows HashMap iteration, not declaration order.
    */
   public Collection compare(Table first, Table second) {
      Map firstObjs = new HashMap();
      // Indexed by name. If a table holds two constraints with the same name, the later replaces
      // the earlier, which is then never compared.
      indexChildren(first, firstObjs);
      Map secondObjs = new HashMap();
      indexChildren(second, secondObjs);
      List diffs = new ArrayList();
      String tableName = first.getName();
      for (Iterator firstIter = firstObjs.values().iterator();
         firstIter.hasNext();) {
         CheckConstraint child = (CheckConstraint) firstIter.next();
         String childName = child.getName();
         if (secondObjs.containsKey(childName)) {
            diffs.addAll(compareChildren(child, 
                    (CheckConstraint) secondObjs.get(childName)));
            // Removing matched names leaves only second-only constraints for the loop below.
            secondObjs.remove(childName);
         }
         else {
            diffs.add(
               new MissingCheckDifference(
                  tableName, childName, 2
                   )
               );
         }
      }
      for (Iterator secondIter = secondObjs.values().iterator();
         secondIter.hasNext();) {
         diffs.add(
            new MissingCheckDifference(
               tableName, 
               ((CheckConstraint) secondIter.next()).getName(), 
               1
                )
            );
      }
      return diffs;
   }

   /**
    * Compares two (supposedly common) check constraints.
    * @param first Model 1 constraint.
    * @param second Model 2 constraint.
    * @return The compare differences.
    */
   private List compareChildren(
                                 CheckConstraint first,
                                 CheckConstraint second) {
      List diffs = new ArrayList();
      for (int k = 0; k < comparers.length; k++) {
         diffs.addAll(comparers[k].compare(first, second));
      }
      return diffs;
   }

   /**
    * Indexes the table check constraints of a table.
    * @param table A table.
    * @param objects The map for storing the constraint references with the
    * constraint names as the map keys.
    */
   private void indexChildren(Table table, Map objects) {
      for (int k = 0; k < table.getTableObjects().length; k++) {
         CheckConstraint child = table.getTableObjects()[k];
         objects.put(child.getName(), child);
      }
   }
}
