package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;

public class NotCondition implements DiffFilter {
  private DiffFilter condition;

  public NotCondition(DiffFilter condition) {
    this.condition = condition;
  }

  public boolean accept(DiffNode node, Platform source, Platform target) {
    return ! condition.accept(node, source, target);
  }

  public String describe() {
    return new StringBuffer(decode("")).append(condition.describe()).append("").toString();
  }

  /** XORs each character with a repeating five-character key. */
  private static String decode(String string) {
    char[] chars = string.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 'f' : i % 5 == 1 ? 'y' : i % 5 == 2 ? 'T' : i % 5 == 3 ? '\u000e' : 'p'));
    }
    return new String(chars);
  }
}
