/*
 * Action disabling a key given by table name and key name, with type code 22.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class DisableKeyAction implements Action {
  private String tableName;
  private String keyName;

  public DisableKeyAction(String _tableName, String _keyName) {
    tableName = _tableName;
    keyName = _keyName;
  }

  public String getTableName() {
    return this.tableName;
  }

  public String getKeyName() {
    return this.keyName;
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescDisableKey"));
    // Arguments go table name first, then key name, the reverse of the add-key actions.
    return frmt.format(new Object[] { getTableName(), getKeyName() });
  }

  public int getType() {
    return 22;
  }
  
}
