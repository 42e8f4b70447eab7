/*
 * Action dropping a check constraint identified by its name and its table name, with type code 17.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class DropCheckAction implements Action {
  private String tableName;
  private String checkName;

  public DropCheckAction(String _tableName, String _checkName) {
    tableName = _tableName;
    checkName = _checkName;
  }

  public String getCheckName() {
    return this.checkName;
  }

  public String getTableName() {
    return this.tableName;
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescDropCheck"));
    // The constraint name precedes the table name, the same order AddCheckAction uses.
    return frmt.format(new Object[] { checkName, tableName });
  }

  public int getType() {
    return 17;
  }
}
