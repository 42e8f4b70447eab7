package com.torrorix.xmlfifth.model;

import java.util.Comparator;

/**
 * A generic comparator for comparing two constraints.
 */
final class ConstraintNameComparator implements Comparator {
   /**
    * Order constraints by their names.
    * 
    * @see Comparator#compare(Object, Object)
    */
   public int compare(Object key1, Object key2) {
      Key c1 = (Key)key1;
      Key c2 = (Key)key2;
      
      // Key names are compared case-sensitively. A constraint with a null name throws.
      return c1.getKeyName().compareTo(c2.getKeyName());
   }
   
}
