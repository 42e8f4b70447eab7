/*
 * Mirror of ReverseLinkA: next() returns a ReverseLinkA with the same title and index 2 when this
 * one holds 1, otherwise 1, and previous() gives back the node last stored by link().
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.diff.TreeNode;

public class ReverseLinkB extends LinkBase {
   private TreeNode peer;
   
   public ReverseLinkB(String string, int i) {
      super(string, i);
   }
   
   public String key() {
      return SnpResRDB.getResourceString(decode("")); //$NON-NLS-1$
   }
   
   public TreeNode next() {
      // The new ReverseLinkA is not linked back to this node; its previous() stays null until a
      // caller sets it.
      return new ReverseLinkA(title(), (index() == 1) ? 2 : 1);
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
                x2 = 26;
                break;
            case 1: 
                x2 = 122;
                break;
            case 2: 
                x2 = 35;
                break;
            case 3: 
                x2 = 118;
                break;
            default:
                x2 = 116;
        }
        // Each character is XORed in place, so the output has the same length as the input.
        str[i] = (char) (c2 ^ x2);

    };
    return new String(str);
}
}
