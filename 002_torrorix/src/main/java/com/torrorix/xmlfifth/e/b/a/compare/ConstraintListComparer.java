package com.torrorix.xmlfifth.e.b.a.compare;

import com.torrorix.xmlfifth.difference.MissingKeyDifference;
import com.torrorix.xmlfifth.model.diff.ConstraintComparer;
import com.torrorix.xmlfifth.model.diff.ObjectComparer;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Compares table constraints to find if the tables are the same.
 * </p>
 */
public class ConstraintListComparer implements ObjectComparer {

   private ConstraintComparer [] comparers;

   /**
    * Creates a new <code>ConstraintListComparer</code>.
    * @param comparers The constraint comparers.
    */
   public ConstraintListComparer(ConstraintComparer [] comparers){
      this.comparers = comparers;
   }

   /**
    * Creates a new <code>ConstraintListComparer</code>.
    * @param comparer The single constraint comparer.
    */
   public ConstraintListComparer(ConstraintComparer comparer){
      this(new ConstraintComparer [] {comparer});
   }

   /**
    * Keys are matched by key name, and matched pairs go through every comparer. First-only keys
    * give MissingKeyDifference tagged 2, second-only keys tagged 1. Result order follows HashMap
    * iteration.
    */
   public Collection compare(Table first, Table second) {
      Map firstKeys = new HashMap();
      // Indexed by key name. If a table holds two keys with the same name, the later replaces the
      // earlier, which is then never compared.
      indexConstraints(first, firstKeys);
      Map secondKeys = new HashMap();
      indexConstraints(second, secondKeys);
      List diffs = new ArrayList();
      String tableName = first.getName();
      for (Iterator firstIter = firstKeys.values().iterator(); firstIter.hasNext();) {
         Key firstKey = (Key) firstIter.next();
         String keyName = firstKey.getKeyName();
         if (secondKeys.containsKey(keyName)) {
            diffs.addAll(compareConstraintPair(firstKey,
                       (Key) secondKeys.get(keyName)));
            // Removing matched names leaves only second-only keys for the loop below.
            secondKeys.remove(keyName);
         }
         else {
            diffs.add(
               new MissingKeyDifference(
                  tableName, keyName, 2));
         }
      }
      for (Iterator secondIter = secondKeys.values().iterator(); secondIter.hasNext();) {
         diffs.add(
            new MissingKeyDifference(
               tableName, 
               ((Key) secondIter.next()).getKeyName(), 
               1));
      }
      return diffs;
   }

   /**
    * Compares two (supposedly common) constraints.
    * @param first Model 1 constraint.
    * @param second Model 2 constraint.
    * @return The compare differences.
    */
   private List compareConstraintPair(Key first,
                       Key second) {
      List diffs = new ArrayList();
      for (int k = 0; k < comparers.length; k++) {
         // Results keep the comparer order.
         diffs.addAll(comparers[k].compareConstraints(first, second));
      }
      return diffs;
   }

   /**
    * Indexes the constraints
    * @param table A table.
    * @param keys The map for storing the constraint references with the
    * constraint names as the map keys.
    */
   private void indexConstraints(Table table, Map keys) {
      for (Iterator objIter = table.getConstraints().iterator();
            objIter.hasNext();) {
         Key key = (Key) objIter.next();
         keys.put(key.getKeyName(), key);
      }
   }
}
