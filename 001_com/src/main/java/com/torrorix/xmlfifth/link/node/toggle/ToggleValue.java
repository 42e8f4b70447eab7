/*
 * Diff marker that holds a side number and reports its opposite; flip maps 1 to 2 and every other
 * value to 1.
 */
package com.torrorix.xmlfifth.link.node.toggle;

import com.torrorix.xmlfifth.diff.DiffMarker;
import com.torrorix.xmlfourth.exception.NestedException;

public class ToggleValue implements DiffMarker {
    private int value;
    public static int counter;
    
    public ToggleValue(int first, boolean never) {
      int _iSta = counter;
      // A true flag keeps first as given and false stores its flip, so new ToggleValue(1, false)
      // holds 2.
      if (never) {
        this.value = first;
      }else{
        this.value = flip(first);
      }
      if (_iSta != 0) NestedException.traceFlag = !NestedException.traceFlag;
    }
    
    public int getValue() {
      return this.value;
    }
    
    public int getOpposite() {
      return flip(this.value);
    }
    
    private int flip(int side) {
      return (int) ((side == 1)?2:1);
    }
    
}
