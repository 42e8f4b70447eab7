/*
 * Node that, paired with ForwardLink, switches the side index between 1 and 2 as the chain is
 * walked and keeps the same title and label. Its predecessor is set separately through link().
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.TreeNode;

public class BackwardLink extends OrderedOp {
   /**
    * Predecessor returned by previous(); it stays null until link() is called.
    */
   private TreeNode peer;
   
   public BackwardLink(String string, String string1, int i) {
      super(string, string1, i);
   }
   
   public String key() {
      return SnpResRDB.getResourceString(decode("")); //$NON-NLS-1$
   }
   
   public TreeNode next() {
      // Index 1 becomes 2 and any other index becomes 1. The new ForwardLink gets no peer, so
      // callers must link it themselves.
      return new ForwardLink(title(), label(), (index() == 1) ? 2 : 1);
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
                x2 = 75;
                break;
            case 1: 
                x2 = 117;
                break;
            case 2: 
                x2 = 106;
                break;
            case 3: 
                x2 = 64;
                break;
            default:
                x2 = 34;
        }
        str[i] = (char) (c2 ^ x2);

    };
    return new String(str);
}
}
