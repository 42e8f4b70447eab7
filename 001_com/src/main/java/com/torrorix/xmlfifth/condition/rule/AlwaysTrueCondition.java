package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;

public class AlwaysTrueCondition implements DiffFilter {
  public boolean accept(DiffNode node, Platform source, Platform target) {
    return true;
  }

  public String describe() {
    return SnpResRDB.getResourceString(decode(""));
  }

  /** XORs each character with a repeating five-character key. */
  private static String decode(String string) {
    char[] chars = string.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '[' : i % 5 == 1 ? 'w' : i % 5 == 2 ? '_' : i % 5 == 3 ? 'k' : '\u000f'));
    }
    return new String(chars);
  }
}
