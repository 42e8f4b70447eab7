/*
 * Criterion matching KeySpecs whose detail, the owning table's name, equals the given string;
 * KeyChangeHandler uses it to find a dropped table's keys.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

import com.torrorix.xmlseventh.util.collection.Criterion;

class KeyNameMatcher implements Criterion {
  private String keyName;
  final KeyChangeHandler handler;

  public KeyNameMatcher(KeyChangeHandler _handler, String _keyName) {
    this.handler = _handler;
    this.keyName  = _keyName;
    
  }

  public boolean matches(Object candidate) {
    KeySpec key = (KeySpec)candidate;
    return key.getDetail().equals(this.keyName);
  }

}
