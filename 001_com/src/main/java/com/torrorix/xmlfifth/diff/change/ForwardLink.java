/*
 * Counterpart of BackwardLink: next() yields a BackwardLink with the same title and label and the
 * opposite side index, and previous() returns whatever node was last passed to link().
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.TreeNode;
import com.torrorix.xmlfourth.exception.NestedException;

public class ForwardLink extends OrderedOp {
   private TreeNode peer;
   
   public ForwardLink(String string, String string1, int i) {
      super(string, string1, i);
   }
   
   public String key() {
      return SnpResRDB.getResourceString(decode("")); //$NON-NLS-1$
   }
   
   public TreeNode next() {
      // NamedNode.count is read before the new node is built, so the check below sees the count as
      // it was on entry.
      int _iSta = NamedNode.count;
      
      BackwardLink _link = new BackwardLink(title(), label(), (index() == 1) ? 2 : 1);
      
      // Each call made while the count is nonzero inverts the shared static
      // NestedException.traceFlag, so two such calls restore it.
      if (_iSta != 0) NestedException.traceFlag = !NestedException.traceFlag;
      
      return _link;
   }
   
   public TreeNode previous() {
      return peer;
   }
   
   public void link(TreeNode _link) {
      peer = _link;
   }

// XOR-decodes a resource key with a five-step key cycle
private static String decode(String s) {
    char str[] = s.toCharArray();
    int strLen = str.length;
    for (int i = 0; i < strLen; i++) {
        int x2;
        char c2 = str[i];
        switch (i % 5) {
            case 0: 
                x2 = 'h';
                break;
            case 1: 
                x2 = 40;
                break;
            case 2: 
                x2 = 'p';
                break;
            case 3: 
                x2 = 53;
                break;
            default:
                x2 = 4;
        }
        str[i] = (char) (c2 ^ x2);

    };
    return new String(str);
}
}
