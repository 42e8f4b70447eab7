/*
 * Filters diff nodes by the values a ValuesRef node holds, checked against a set of names; nodes
 * of any other type get the fixed allowOthers answer. The invert flag picks between two tests, and
 * describe formats the name set through a Config built from a resource string.
 */
package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.change.ValuesRef;
import com.torrorix.xmlfourth.reflect.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NameSetCondition implements DiffFilter {
  private Set names;
  private boolean allowOthers;
  private boolean invert;

  public NameSetCondition(Set names, boolean allowOthers, boolean invert) {
    this.names = names;
    this.allowOthers = allowOthers;
    this.invert = invert;
  }

  public NameSetCondition(String[] names, boolean allowOthers, boolean invert) {
    this(toSet(names), allowOthers, invert);
  }

  private static Set toSet(String[] names) {
    Set set = new HashSet();
    set.addAll(Arrays.asList(names));
    return set;
  }

  public boolean accept(DiffNode node, Platform source, Platform target) {
    if (node instanceof ValuesRef) {
      ValuesRef ref = (ValuesRef) node;
      // Inverted, a node passes only if none of its values is a name: with names {a, b}, values
      // [a, c] fail on a and values [c] pass.
      if (invert) {
        for (int i = 0; i < ref.getValues().length; i++) {
          if (names.contains(ref.getValues()[i])) {
            return false;
          }
        }
        return true;
      } else {
        // Not inverted, a node fails only when it has at least one value and every value is a
        // name: [a] fails, [a, c] passes on c, and an empty list passes below.
        for (int i = 0; i < ref.getValues().length; i++) {
          if (! names.contains(ref.getValues()[i])) {
            return true;
          }
        }
        if (ref.getValues().length > 0) {
          return false;
        } else {
          return true;
        }
      }
    } else {
      return allowOthers;
    }
  }

  public String describe() {
    return (new Config(SnpResRDB.getResourceString(decode("")))).format(names);
  }

  /** XORs each character with a repeating five-character key. */
  private static String decode(String string) {
    char[] chars = string.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 'f' : i % 5 == 1 ? 'q' : i % 5 == 2 ? 'q' : i % 5 == 3 ? 'B' : 's'));
    }
    return new String(chars);
  }
}
