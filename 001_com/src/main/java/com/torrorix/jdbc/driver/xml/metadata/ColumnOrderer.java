/*
 * Builds a list of the data-type trees of a root's composite children, moving each tree whose
 * context is exactly the looked-up class to the front. That class is resolved by name once and
 * cached in a static field shared by all instances.
 */
package com.torrorix.jdbc.driver.xml.metadata;

import com.torrorix.xmlfifth.cursor.ColumnNames;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Reference;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ColumnOrderer implements ColumnNames
{
  /**
   * Set lazily on first use without synchronization, so concurrent first calls may each perform
   * the lookup.
   */
  static Class cachedClass;

  public List getColumnNames(ComponentTree pRootNode)
  {
    List v = new Vector();
    Iterator tabIter = pRootNode.getCompositeChildren().iterator();
    while (tabIter.hasNext())
    {
      Reference lTable = (Reference) tabIter.next();
      final ComponentTree lTree = lTable.getDataType();
      Object lCell = lTree.getContext();
      Class inClass = lCell.getClass();
      Class valueClass = cachedClass;
      if (valueClass == null)
      {
        try
        {
          valueClass = Class.forName(unscramble(""));
        }
        catch (ClassNotFoundException e)
        {
          // A class that cannot be found is rethrown as an Error, so getColumnNames cannot finish
          // without it.
          throw new NoClassDefFoundError(e.getMessage());
        }
        cachedClass = valueClass;
      }
      // trees whose context is of the looked-up class go first
      if (inClass.equals(valueClass))
      {
        // Matching uses equals on the exact class, so subclasses go to the back; inserting at 0
        // also reverses the matches, e.g. children A, B, C with A and C matching give C, A, B.
        v.add(0,lTree);
      }
      else
      {
        v.add(lTree);
      }
    }
    return v;
  }
private static String unscramble(String str) {
        char[] data = str.toCharArray();
       int len = data.length;
       for (int i = 0; i < len; i++) {
           switch (i % 5) {
             case 0: data[i] ^= 66; break;
            case 1: data[i] ^= 117; break;
               case 2: data[i] ^= 64; break;
               case 3: data[i] ^= 57; break;
               default: data[i] ^= 68;
          }
       }
        return new String(data);
   }
}
