package com.torrorix.xmlfifth.condition.rule;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.IndexedTreeNode;
import com.torrorix.xmlfourth.reflect.Config;

public class TypeCodeCondition implements DiffFilter {
  private int code;
  private boolean fallback;

  public TypeCodeCondition(int code, boolean fallback) {
    this.code = code;
    this.fallback= fallback;
  }

  public boolean accept(DiffNode node, Platform source, Platform target) {
    if (node instanceof IndexedTreeNode) {
      return ((IndexedTreeNode) node).index() == code;
    } else {
      return fallback;
    }
  }

  public String describe() {
    return (new Config(SnpResRDB.getResourceString(decode("")))).format(code);
  }

  /** XORs each character with a repeating five-character key. */
  private static String decode(String string) {
    char[] chars = string.toCharArray();
    for (int i = 0, j = chars.length; i < j; i++) {
      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '\u000b' : i % 5 == 1 ? 'V' : i % 5 == 2 ? '\u0011' : i % 5 == 3 ? '\r' : '\f'));
    }
    return new String(chars);
  }
}
