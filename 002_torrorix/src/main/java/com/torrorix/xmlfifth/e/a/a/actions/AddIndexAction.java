package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddIndexAction extends ConstraintAction {
  public AddIndexAction(Index _constraint, String _name) {
    super(_constraint, _name);
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescAddIndex"));
    // Formatter arguments are the index key name, then the name given at construction.
    return frmt.format(new Object[] { getConstraint().getKeyName(), getTableName() });
  }

  public int getType() {
    return 5;
  }

}
