/*
 * Unique key whose type label is resource "KeyTypePK".
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

public class PrimaryKey extends UniqueKey {
  public PrimaryKey(String keyName) {
    super(keyName);
  }

  /**
   * Marks each given column as identity; a null array throws NullPointerException here, because
   * the loop reads its length.
   */
  public PrimaryKey(String keyName, Table table, Column[] columns) {
    super(keyName, table, columns);
    for (int i = 0; i < columns.length; i++) {
      columns[i].setIdentity(true);
    }
  }

  public PrimaryKey(String keyName, Table table, String[] columns) {
    super(keyName, table, columns);
  }

  public String getKeyType() {
    return SnpResRDB.getResourceString("KeyTypePK");
  }
}
