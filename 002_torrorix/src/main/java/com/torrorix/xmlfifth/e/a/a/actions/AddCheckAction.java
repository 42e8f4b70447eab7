/*
 * Action carrying a check constraint and the name of its table, with type code 7. getName fills
 * the localized pattern stored under ActionDescAddCheck.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

/**
 * Action adding a check constraint.
 */
public class AddCheckAction implements Action {
  /**
   * Kept as the model object; only its name is used in the display text.
   */
  private CheckConstraint check;
  private String tableName;
  public AddCheckAction(CheckConstraint _check, String _tableName) {
    this.check = _check;
    this.tableName = _tableName;
  }

  public CheckConstraint getCheck() {
    return this.check;
  }

  public String getTableName() {
    return tableName;
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddCheck"));
    // Formatter arguments are the constraint's name, then the table name.
    return  frmt.format( new Object[] { this.check.getName(), this.tableName });
  }

  public int getType() {
    return 7;
  }

}
