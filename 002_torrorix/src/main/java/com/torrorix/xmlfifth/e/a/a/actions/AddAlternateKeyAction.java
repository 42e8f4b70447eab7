/*
 * Action describing the addition of an alternate key to a named table, identified by type code 3.
 * Its display text comes from a localized resource pattern filled with the key and table names.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddAlternateKeyAction extends ConstraintAction {
  public AddAlternateKeyAction(AlternateKey _constraint, String _tableName) {
    super(_constraint, _tableName);
  }

  public String getName() {
    // Formatter arguments are the key name, then the table name.
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("SnpsRDBActionAddAK.ActionDescAddAK"));
    return frmt.format(new Object[] { getConstraint().getKeyName(), getTableName() });
  }

  public int getType() {
    return 3;
  }

}
