package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlseventh.util.collection.Criterion;

/**
 * Criterion accepting a KeySpec whose key class is exactly the given class; subclasses do not
 * match.
 */
class ClassEqualsMatcher implements Criterion {
  private Class keyClass;

  public ClassEqualsMatcher(Class _keyClass) {
    this.keyClass = _keyClass;
  }

  public boolean matches(Object candidate) {
    return ((KeySpec)candidate).getActionClass().equals(this.keyClass);
  }

}
