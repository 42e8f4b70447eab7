/*
 * Accepts a diff node that is an instance of at least one class in the set, including subclasses
 * and implemented interfaces. describe formats the set's text through a Config built from a
 * resource string.
 */
package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfourth.reflect.Config;

import java.util.Iterator;
import java.util.Set;

public class InstanceOfAnyCondition extends ClassSetCondition {
  public InstanceOfAnyCondition(Set classes) {
    super(classes);
  }

  public InstanceOfAnyCondition(Class[] classes) {
    super(classes);
  }

  /**
   * Stops at the first class that matches, so set order does not change the result; an empty set
   * or a null node gives false.
   */
  public boolean accept(DiffNode node, Platform source, Platform target) {
    for (Iterator it = classes.iterator(); it.hasNext();) {
      if (((Class) it.next()).isInstance(node)) {
        return true;
      }
    }
    return false;
  }

  public String describe() {
    return new Config(SnpResRDB.getResourceString(decode(""))).format(classes.toString());
  }

  /** XORs each character with a repeating five-character key. */
  private static String decode(String string) {
    char[] chars = string.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 'L' : i % 5 == 1 ? '\u0019' : i % 5 == 2 ? '[' : i % 5 == 3 ? 'q' : '\n'));
    }
    return new String(chars);
  }
}
