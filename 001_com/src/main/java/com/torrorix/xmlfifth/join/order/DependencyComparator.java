/*
 * Orders a list of RootAdded clauses, or a list of RootRemoved clauses, by the references between
 * their component trees. It compares two trees by scanning the connectors of each one for a
 * Reference whose data type is the other tree.
 */
package com.torrorix.xmlfifth.join.order;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.error.impl.command.RootAdded;
import com.torrorix.xmlfifth.model.error.impl.command.RootRemoved;

import java.util.Comparator;
import java.util.Iterator;

class DependencyComparator
  implements Comparator
{
  private Platform namespace;

  public DependencyComparator(Platform paramNamespace)
  {
    this.namespace = paramNamespace;
  }

  /**
   * Both arguments must be the same clause kind, as the casts assume. For additions j is 1, so a
   * tree A with a connector to B returns 1 and B sorts first. For removals j is -1, so the same
   * link returns -1 and A sorts first. Trees with no link either way compare as 0.
   */
  public int compare(Object paramObject1, Object paramObject2)
  {
    int i = ClauseBuilder.sentinel;
    ComponentTree localObject1;
    ComponentTree localObject2;
    int j;
    if ((paramObject1 instanceof RootAdded))
    {
      localObject1 = ((RootAdded)paramObject1).getRoot();
      localObject2 = ((RootAdded)paramObject2).getRoot();
      j = 1;
      if (i != 0)
      {
        localObject1 = this.namespace.getElement(((RootRemoved)paramObject1).getElementName());
        localObject2 = this.namespace.getElement(((RootRemoved)paramObject2).getElementName());
        j = -1;
      }
    }
    else
    {
      localObject1 = this.namespace.getElement(((RootRemoved)paramObject1).getElementName());
      localObject2 = this.namespace.getElement(((RootRemoved)paramObject2).getElementName());
      j = -1;
    }
    Iterator localIterator1 = localObject1.getConnectors().iterator();
    int k;
    if (i != 0)
      k = 0;
    else
      k = 1;
    while (true)
    {
      if (k != 0)
      {
        if (!localIterator1.hasNext())
        {
          Iterator localIterator2 = localObject2.getConnectors().iterator();
          int m;
          if (i != 0)
            m = 0;
          else
            m = 1;
          while (true)
          {
            if (m != 0)
            {
              if (!localIterator2.hasNext())
                return 0;
              m = 0;
              continue;
            }
            // Identity test: only the same tree instance found above counts as a match.
            if (((Reference)localIterator2.next()).getDataType2() == localObject1)
              return -j;
            m = 1;
          }
        }
        k = 0;
        continue;
      }
      if (((Reference)localIterator1.next()).getDataType2() == localObject2)
        return j;
      k = 1;
    }
  }
}
