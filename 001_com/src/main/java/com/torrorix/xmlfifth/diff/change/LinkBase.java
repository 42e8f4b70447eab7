/*
 * Abstract base for chain nodes that carry a fixed side index next to the name kept by NamedNode.
 * Each one exposes a key, a successor and a settable predecessor.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.IndexedTreeNode;
import com.torrorix.xmlfifth.diff.TreeNode;

public abstract class LinkBase extends NamedNode implements IndexedTreeNode {
   private int m_intIndex;
   
   public LinkBase(String string, int i) {
      super(string);
      m_intIndex = i;
   }
   
   public int index() {
      return m_intIndex;
   }
   
   public abstract String key();
   
   public abstract TreeNode next();
   
   public abstract void link(TreeNode treeNode);
   
   public abstract TreeNode previous();
}
