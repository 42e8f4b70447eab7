package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class AddAlternateKeyAction extends ConstraintAction {
  public AddAlternateKeyAction(AlternateKey _constraint, String _name) {
    super(_constraint, _name);
  }

  public String getName() {
    // Formatter arguments are the key name, then the name given at construction.
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("SnpsRDBActionAddAK.ActionDescAddAK"));
    return frmt.format(new Object[] { getConstraint().getKeyName(), getTableName() });
  }

  public int getType() {
    return 3;
  }

}
