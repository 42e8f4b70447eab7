package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlseventh.collections.Predicate;

public class ExactClassPredicate
  implements Predicate
{
  private Class type;
  
  public ExactClassPredicate(Class type)
  {
    this.type = type;
  }
  
  public boolean test(Object object)
  {
    return ((Descriptor)object).getType().equals(this.type);
  }
}
