/*
 * Action adding a PrimaryKey to the named table, identified by type code 4, with display text
 * taken from a localized resource pattern.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddPrimaryKeyAction extends ConstraintAction {
  public AddPrimaryKeyAction(PrimaryKey _constraint, String _tableName) {
    super(_constraint, _tableName);
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddPK"));
    // Formatter arguments are the primary key's name, then the table name.
    return frmt.format(new Object[] { getConstraint().getKeyName(), getTableName() });
  }

  public int getType() {
    return 4;
  }

}
