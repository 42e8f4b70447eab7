/*
 * Marker action with type code 31 and no data; its name is a localized resource string used as is.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;

public class BeginAction implements Action {
  public BeginAction() {
  }

  public String getName() {
    return SnpResRDB.getResourceString("ActionDescBegin");
  }

  public int getType() {
    return 31;
  }

}
