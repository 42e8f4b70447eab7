/*
 * Parameterless action with type code 34, whose name is a fixed English text rather than a
 * resource string.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.xmlfifth.action.Action;

public class CreateAllKeysAction implements Action {
  public CreateAllKeysAction() {
  }

  public String getName() {
    return "Creates all keys in the RDB model";
  }

  public int getType() {
    return 34;
  }

}
