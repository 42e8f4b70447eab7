package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action adding a check constraint. The field named table holds the CheckConstraint itself.
 */
public class AddCheckAction implements Action {
  private CheckConstraint table;
  private String checkName;
  public AddCheckAction(CheckConstraint _table, String _checkName) {
    this.table = _table;
    this.checkName = _checkName;
  }

  public CheckConstraint getTable() {
    return this.table;
  }

  public String getCheckName() {
    return checkName;
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddCheck"));
    // Formatter arguments are the constraint's name, then the check name.
    return  frmt.format( new Object[] { this.table.getName(), this.checkName });
  }

  public int getType() {
    return 7;
  }

}
