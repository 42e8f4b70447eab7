/*
 * Combines several filters with logical AND: accept asks each one in array order, and describe
 * joins their descriptions.
 */
package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;

public class AllOfCondition implements DiffFilter {
  private DiffFilter[] conditions;

  public AllOfCondition(DiffFilter[] conditions) {
    this.conditions = conditions;
  }

  /**
   * Returns at the first filter that rejects, so later filters are not asked; an empty array
   * accepts every node.
   */
  public boolean accept(DiffNode node, Platform source, Platform target) {
    for (int i = 0; i < conditions.length; i++) {
      if (!conditions[i].accept(node, source, target)) {
        return false;
      }
    }
    return true;
  }

  public String describe() {
    StringBuffer buf = new StringBuffer("");
    for (int i = 0; i < conditions.length; i++) {
      buf.append(conditions[i].describe());
      // The separator goes only between neighbours: with three filters, i of 0 and 1 each add one
      // and i of 2 adds none.
      if (i + 1 < conditions.length) {
        buf.append(decode(""));
      }
    }
    buf.append("");
    return buf.toString();
  }

  /** XORs each character with a repeating five-character key. */
  private static String decode(String string) {
    char[] chars = string.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 'r' : i % 5 == 1 ? '\u001c' : i % 5 == 2 ? '%' : i % 5 == 3 ? 't' : '_'));
    }
    return new String(chars);
  }
}
