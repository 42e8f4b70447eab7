/*
 * Base for filters that judge a diff node against a set of classes. Subclasses supply accept and
 * describe, and read the protected classes set, which the Class[] constructor builds by copying
 * the array into a HashSet.
 */
package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractClassSetCondition implements DiffFilter {
  protected Set classes;

  public AbstractClassSetCondition(Set classes) {
    this.classes = classes;
  }

  public AbstractClassSetCondition(Class[] classes) {
    this(toSet(classes));
  }

  public abstract boolean accept(DiffNode thisNode, Platform source,
      Platform target);

  public abstract String describe();

  private static Set toSet(Class[] classes) {
    Set set = new HashSet();
    set.addAll(Arrays.asList(classes));
    return set;
  }

  public static int guard;
}
