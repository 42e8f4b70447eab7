/*
 * Abstract base for filters that test a diff node against a set of classes. The array constructor
 * copies the classes into a HashSet, dropping duplicates, while the Set constructor stores the
 * given set itself.
 */
package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class ClassSetCondition implements DiffFilter {
  protected Set classes;

  public ClassSetCondition(Set classes) {
    this.classes = classes;
  }

  public ClassSetCondition(Class[] classes) {
    this(toSet(classes));
  }

  private static Set toSet(Class[] classes) {
    Set set = new HashSet();
    set.addAll(Arrays.asList(classes));
    return set;
  }

  public abstract boolean accept(DiffNode diffNode, Platform namespace1,
      Platform namespace2);

  public abstract String describe();
}
