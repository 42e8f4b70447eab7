/*
 * Action renaming a column of a table from oldName to newName, with type code 10.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class RenameColumnAction implements Action {
  private String tableName;
  private String oldName;
  private String newName;
  public RenameColumnAction(String _tableName, String _oldName, String _newName) {
    this.tableName = _tableName;
    this.oldName = _oldName;
    this.newName = _newName;
  }

  public String getName() {
    MessageFormatter messageFormatter = new MessageFormatter(SnpResRDB.getResourceString("ActionDescRenameColumn"));
    // The first argument qualifies the old name with the table, so table T and old name A give
    // T.A; the second argument is the bare new name.
    return messageFormatter.format(new Object[] { new StringBuffer(String.valueOf(this.tableName)).append(".").append(this.getOldName()).toString(), this.getNewName() });
  }

  public String getOldName() {
    return this.oldName;
  }

  public String getTableName() {
    return this.tableName;
  }

  public String getNewName() {
    return this.newName;
  }

  public int getType() {
    // Same code 10 as RenameTableAction, so the type alone does not tell the two renames apart.
    return 10;
  }

}
