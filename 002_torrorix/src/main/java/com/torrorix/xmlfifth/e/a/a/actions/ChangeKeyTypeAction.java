/*
 * Action recording that the type of a key in a table changes, with type code 30.
 */
package com.torrorix.xmlfifth.e.a.a.actions;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.action.Action;
import com.torrorix.xmlfourth.util.MessageFormatter;

public class ChangeKeyTypeAction implements Action {

  private String keyName;
  private String tableName;

  public ChangeKeyTypeAction(String _keyName, String _tableName) {
    keyName = _keyName;
    tableName = _tableName;
  }

  public String getKeyName() {
    return keyName;   
  }

  public String getTableName() {
    return tableName;
  }

  public String getName() {
    MessageFormatter frmt = new MessageFormatter(SnpResRDB.getResourceString("ActionDescChangeKeyType"));
    // The table name comes first: table T and key K give the single argument T.K.
    return frmt.format(new StringBuffer(String.valueOf(getTableName())).append(".").append(getKeyName()).toString());
  }

  public int getType() {
    return 30;
  }
}
