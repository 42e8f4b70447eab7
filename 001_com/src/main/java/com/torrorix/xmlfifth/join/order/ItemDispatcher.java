/*
 * Visitor that turns each node a Difference lets through a DiffFilter into a Delta on the given
 * DeltaList, and marks every Delta with a ToggleValue for the fixed track.
 */
package com.torrorix.xmlfifth.join.order;

import com.torrorix.xmlfifth.diff.Delta;
import com.torrorix.xmlfifth.diff.DeltaList;
import com.torrorix.xmlfifth.diff.DiffFilter;
import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.DiffVisitor;
import com.torrorix.xmlfifth.diff.Difference;
import com.torrorix.xmlfifth.link.node.toggle.ToggleValue;

public class ItemDispatcher implements DiffVisitor {
   private int track;
   private DiffFilter reciever;

   public ItemDispatcher(int which, DiffFilter tthat) {
      track = which;
      reciever = tthat;
   }

   public void visit(DeltaList buffer, Difference ours) {
      int _iSta = ClauseBuilder.sentinel;
      
      DiffNode[] _events = ours.filter(reciever);
      
      // adds one delta per filtered node
      int i = 0;
      // With ClauseBuilder.sentinel at zero, the loop checks bounds first, adds one Delta per
      // node, and returns once i reaches the array length. An empty filter result adds nothing.
      boolean checkBounds = _iSta == 0;
      while (true) {
         if (checkBounds) {
            if (i < _events.length) {
               checkBounds = false;
               continue;
            }
            if (_iSta == 0) {
               return;
            }
         } else {
            buffer.addDelta(
               new Delta(new ToggleValue(track, true), _events[i]));
         }
         i++;
         checkBounds = true;
      }
   }
}
