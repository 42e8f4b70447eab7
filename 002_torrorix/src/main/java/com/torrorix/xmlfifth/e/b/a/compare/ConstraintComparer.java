package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.difference.AddKeyDifference;
import com.torrorix.xmlfifth.difference.FK2PKDifference;
import com.torrorix.xmlfifth.difference.KeyColsDifference;
import com.torrorix.xmlfifth.difference.KeyTypesDifference;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.ForeignKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Checks constraint columns and types to determine if the constraints are 
 * the same.
 * </p>
 */
public class ConstraintComparer implements com.torrorix.xmlfifth.model.diff.ConstraintComparer {

   private boolean renamesOnly;
   
   private boolean sameNameOnly;
   
   /**
    * Creates a new <code>ConstraintComparer</code>.
    * @param renamesOnly If true, differing key types are reported as a
    * {@link KeyTypesDifference} instead of an {@link AddKeyDifference}
    * for each constraint.
    * @param sameNameOnly If true, differing key columns are reported as a
    * {@link KeyColsDifference} instead of an {@link AddKeyDifference}
    * for each constraint.
    */
   public ConstraintComparer(boolean renamesOnly,
                             boolean sameNameOnly) {
      this.renamesOnly = renamesOnly;
      this.sameNameOnly = sameNameOnly;
   }

   /**
    * Compares two (supposedly common) constraints.
    * @param first Model 1 constraint.
    * @param second Model 2 constraint.
    * @return The compare differences.
    */
   public Collection compareConstraints(Key first, Key second) {
      // Keys of the same type are compared by column list, and for the class loaded below also by
      // referenced table. Keys of different types give either one KeyTypesDifference or a pair of
      // AddKeyDifference entries.
      List diffs = new ArrayList();
      if (first.getKeyType().equals(second.getKeyType())) {
         // Column names are compared as ordered lists, so the same columns in another order count
         // as a difference. columnNames gives the order-free set instead.
         List leftCols = new ArrayList();
         List rightCols = new ArrayList();
         for (int k = 0; k < first.getColumns().length; k++) {
            leftCols.add(first.getColumns()[k].getName());
         }
         for (int k = 0; k < second.getColumns().length; k++) {
            rightCols.add(second.getColumns()[k].getName());
         }
         if (!leftCols.equals(rightCols)) {
            if (sameNameOnly) {
               diffs.add(
                  new KeyColsDifference(
                     first.getTable().getName(),
                         first.getKeyName()
                          )
                      );
            }
            else {
               // The second model's key is added first with tag 2, then the first model's with tag
               // 1. This is the same order used when key types differ.
               diffs.add(
                  new AddKeyDifference(
                     second.getTable().getName(),
                         second.getKeyName(),
                         2
                          )
                      );
               diffs.add(
                  new AddKeyDifference(
                     first.getTable().getName(),
                         first.getKeyName(),
                         1
                          )
                      );
            }
         }
         // The class is resolved by name once and cached in the static field, and a failed lookup
         // becomes NoClassDefFoundError. Only an exact runtime class match reaches the casts
         // below, so subclasses do not.
         Class objClass = first.getClass(); 
         if (refClass == null) {
            try {
               refClass = Class.forName("com.torrorix.xmlfifth.model.ForeignKey");
            }
            catch (ClassNotFoundException cnfe) {
               throw new NoClassDefFoundError(cnfe.getMessage());
            }
         }
         if (objClass.equals(refClass)) {
            // Either condition suffices: a difference is added when the referenced columns
            // or the referenced table name differ. The columns of two models are never the same
            // objects, so they are compared by their names (Column.toString).
            if (!Arrays.toString(((ForeignKey) first).getPKColumns()).equals(
                   Arrays.toString(((ForeignKey) second).getPKColumns())) ||
                (!((ForeignKey) first).getPKTable().
                   getName().equals(
                   ((ForeignKey) second).getPKTable().getName()))) {
               diffs.add(
                  new FK2PKDifference(
                     first.getTable().getName(),
                         first.getKeyName()
                          )
                      );
            }
         }
      }
      else if (renamesOnly) {
         diffs.add(
               new KeyTypesDifference(
                  first.getTable().getName(),
                      first.getKeyName()
                       )
                   );
      }
      else {
         diffs.add(
            new AddKeyDifference(
               second.getTable().getName(),
                   second.getKeyName(),
                   2
                    )
                );
         diffs.add(
            new AddKeyDifference(
               first.getTable().getName(),
                   first.getKeyName(),
                   1
                    )
                );
      }
      return diffs;
   }
   
   /**
    * Fetches a <code>Set</code> of column names.
    * @param constraint A table constraint.
    * @return The set of all column names.
    */
   public Set columnNames(Key constraint) {
      // Duplicate column names collapse into one entry, and column order is lost.
      Set names = new HashSet();
      for (int k = 0; k < constraint.getColumns().length; k++) {
         names.add(constraint.getColumns()[k].getName());
      }
      return names;
   }

   /**
    * Cached foreign key class reference.
    */
   static Class refClass;
}
