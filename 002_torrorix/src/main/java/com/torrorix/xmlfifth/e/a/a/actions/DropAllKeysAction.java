/*
 * Parameterless action with type code 33 and a fixed English name.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.xmlfifth.action.Action;

public class DropAllKeysAction implements Action {
  public DropAllKeysAction() {
  }

  public String getName() {
    return "Drops all keys";
  }

  public int getType() {
    return 33;
  }

}
