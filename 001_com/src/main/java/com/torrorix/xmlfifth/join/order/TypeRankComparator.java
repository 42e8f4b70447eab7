/*
 * Orders clauses by their exact runtime class against a fixed table of thirteen classes, for the
 * part of each list that ClauseBuilder.sortClauses sorts by type. The constructor fills the table
 * from the class cache kept in ClauseBuilder's static fields and loads by name any slot not yet
 * cached. compare then walks the table from the start, so a class's index in it is its rank and a
 * lower index sorts first. Clauses whose class is not in the table keep their relative order.
 */
package com.torrorix.xmlfifth.join.order;

import com.torrorix.xmlfourth.exception.NestedException;

import java.util.Comparator;

final class TypeRankComparator
  implements Comparator
{
  /**
   * Rank table; position decides the order, lower index first.
   */
  private Class[] types;
  final ClauseBuilder builder;

  TypeRankComparator(ClauseBuilder paramClauseBuilder)
  {
    int i = ClauseBuilder.sentinel;
    this.builder = paramClauseBuilder;
    // Thirteen slots, one for each cachedClass field in ClauseBuilder; slot k receives the class
    // cached in field k.
    Class[] arrayOfClass = new Class[13];
    Class localClass1;
    // This pattern repeats for every slot: a null cache field means the class is not resolved yet,
    // so it is loaded by name and stored for all later instances.
    if ((localClass1 = ClauseBuilder.cachedClass0) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        // A class that cannot be found makes construction fail with the unchecked
        // NoClassDefFoundError instead of a checked exception.
        throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
      }
      ClauseBuilder.cachedClass0 = localClass1;
    }
    arrayOfClass[0] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass1) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException2)
      {
        throw new NoClassDefFoundError(localClassNotFoundException2.getMessage());
      }
      ClauseBuilder.cachedClass1 = localClass1;
    }
    arrayOfClass[1] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass2) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException3)
      {
        throw new NoClassDefFoundError(localClassNotFoundException3.getMessage());
      }
      ClauseBuilder.cachedClass2 = localClass1;
    }
    arrayOfClass[2] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass3) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException4)
      {
        throw new NoClassDefFoundError(localClassNotFoundException4.getMessage());
      }
      ClauseBuilder.cachedClass3 = localClass1;
    }
    arrayOfClass[3] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass4) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException5)
      {
        throw new NoClassDefFoundError(localClassNotFoundException5.getMessage());
      }
      ClauseBuilder.cachedClass4 = localClass1;
    }
    arrayOfClass[4] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass5) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException6)
      {
        throw new NoClassDefFoundError(localClassNotFoundException6.getMessage());
      }
      ClauseBuilder.cachedClass5 = localClass1;
    }
    arrayOfClass[5] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass6) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException7)
      {
        throw new NoClassDefFoundError(localClassNotFoundException7.getMessage());
      }
      ClauseBuilder.cachedClass6 = localClass1;
    }
    arrayOfClass[6] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass7) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException8)
      {
        throw new NoClassDefFoundError(localClassNotFoundException8.getMessage());
      }
      ClauseBuilder.cachedClass7 = localClass1;
    }
    arrayOfClass[7] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass8) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException9)
      {
        throw new NoClassDefFoundError(localClassNotFoundException9.getMessage());
      }
      ClauseBuilder.cachedClass8 = localClass1;
    }
    arrayOfClass[8] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass9) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException10)
      {
        throw new NoClassDefFoundError(localClassNotFoundException10.getMessage());
      }
      ClauseBuilder.cachedClass9 = localClass1;
    }
    arrayOfClass[9] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass10) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException11)
      {
        throw new NoClassDefFoundError(localClassNotFoundException11.getMessage());
      }
      ClauseBuilder.cachedClass10 = localClass1;
    }
    arrayOfClass[10] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass11) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException12)
      {
        throw new NoClassDefFoundError(localClassNotFoundException12.getMessage());
      }
      ClauseBuilder.cachedClass11 = localClass1;
    }
    arrayOfClass[11] = localClass1;
    if ((localClass1 = ClauseBuilder.cachedClass12) == null)
    {
      try
      {
        localClass1 = Class.forName(decode(""));
      }
      catch (ClassNotFoundException localClassNotFoundException13)
      {
        throw new NoClassDefFoundError(localClassNotFoundException13.getMessage());
      }
      ClauseBuilder.cachedClass12 = localClass1;
    }
    arrayOfClass[12] = localClass1;
    this.types = arrayOfClass;
    if (i != 0)
      NestedException.traceFlag = !NestedException.traceFlag;
  }

  /**
   * Scans the table from index 0 and stops at the first slot that matches either class. If the
   * first object's class matches, it returns 0 when the second matches too and -1 otherwise; if
   * only the second matches, it returns 1. For classes in slots 3 and 7 the scan stops at slot 3
   * and returns -1. Matching uses equals on Class, so a subclass of a listed class is not ranked.
   * A listed class sorts ahead of an unlisted one, and two unlisted classes compare as 0.
   */
  public int compare(Object paramObject1, Object paramObject2)
  {
    int i = ClauseBuilder.sentinel;
    Class localClass1 = paramObject1.getClass();
    Class localClass2 = paramObject2.getClass();
    int j = 0;
    int k;
    if (i != 0)
      k = 0;
    else
      k = 1;
    while (true)
    {
      int m;
      if (k != 0)
      {
        // Past the last slot with no match for either object, both are unranked and compare equal.
        if (j < this.types.length)
        {
          k = 0;
          continue;
        }
        m = 0;
        if (i == 0)
          return m;
      }
      else
      {
        // m records whether the first object's class is in slot j.
        m = localClass1.equals(this.types[j]) ? 1 : 0;
      }
      if (m != 0)
        return localClass2.equals(this.types[j]) ? 0 : -1;
      if (localClass2.equals(this.types[j]))
        return 1;
      j++;
      k = 1;
    }
  }

  /**
   * Same positional XOR as ClauseBuilder.decode with its own five keys; index 4 gives 4 % 5 = 4,
   * which falls to the default key 65.
   */
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
    for (int j = 0; j < i; j++)
    {
      int k;
      switch (j % 5)
      {
      case 0:
        k = 100;
        break;
      case 1:
        k = 74;
        break;
      case 2:
        k = 123;
        break;
      case 3:
        k = 47;
        break;
      default:
        k = 65;
      }
      arrayOfChar[j] = (char)(arrayOfChar[j] ^ k);
    }
    return new String(arrayOfChar);
  }
}
