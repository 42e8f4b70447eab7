/*
 * Action renaming a table from oldName to newName; getName passes both names, old first, to the
 * localized ActionDescRenameTable pattern.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class RenameTableAction implements Action {
  private String oldName;
  private String newName;
  public RenameTableAction(String _oldName, String _newName) {
    this.oldName = _oldName;
    this.newName = _newName;
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescRenameTable"));
    return frmt.format(new Object[] { this.getOldName(), this.getNewName() });
  }

  public String getOldName() {
    return this.oldName;
  }

  public String getNewName() {
    return this.newName;
  }

  public int getType() {
    // Shares code 10 with RenameColumnAction; only the class tells the two apart.
    return 10;
  }

}
