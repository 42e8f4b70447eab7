/*
 * Action adding an Index constraint to the named table, identified by type code 5, with display
 * text taken from a localized resource pattern.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddIndexAction extends ConstraintAction {
  public AddIndexAction(Index _constraint, String _tableName) {
    super(_constraint, _tableName);
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddIndex"));
    // Formatter arguments are the index key name, then the table name.
    return frmt.format(new Object[] { getConstraint().getKeyName(), getTableName() });
  }

  public int getType() {
    return 5;
  }

}
