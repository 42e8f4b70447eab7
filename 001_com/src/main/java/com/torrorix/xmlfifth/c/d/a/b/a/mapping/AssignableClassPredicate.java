/*
 * Accepts a Descriptor whose getType() is the stored class or any subtype of it. The argument is
 * cast to Descriptor, so it must be one.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlseventh.collections.Predicate;

public class AssignableClassPredicate
  implements Predicate
{
  private Class type;
  
  public AssignableClassPredicate(Class type)
  {
    this.type = type;
  }
  
  public boolean test(Object object)
  {
    return this.type.isAssignableFrom(((Descriptor)object).getType());
  }
}
