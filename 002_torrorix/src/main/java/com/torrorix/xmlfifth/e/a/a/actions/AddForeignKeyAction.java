/*
 * Action adding a ForeignKey to a named table, with type code 6.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddForeignKeyAction extends ConstraintAction {
  public AddForeignKeyAction(ForeignKey _constraint, String _tableName) {
    super(_constraint, _tableName);
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddFK"));
    // The third argument is the referenced table's name, so getPKTable must be set or this throws
    // NullPointerException.
    return frmt.format(new Object[] { getConstraint().getKeyName(), getTableName(), ((ForeignKey)getConstraint()).getPKTable().getName() });
  }

  public int getType() {
    return 6;
  }

}
