/*
 * Adds a label, fixed at construction, to LinkBase's name and side index, for nodes that are also
 * removed nodes.
 */
package com.torrorix.xmlfifth.diff.change;

import com.torrorix.xmlfifth.diff.RemovedNode;

public abstract class NamedLinkBase extends LinkBase implements RemovedNode {
   private String label;
   
   public NamedLinkBase(String string, String string1, int i) {
      super(string, i);
      label = string1;
   }
   
   public String label() {
      return label;
   }
   
   public abstract String key();
}
