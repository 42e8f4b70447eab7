/*
 * Non-unique key over one or more columns. The single-column constructor wraps the column in a
 * one-element array, the String[] form resolves names through the table, and the label comes from
 * resource "KeyTypeIndex".
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

public class Index extends Key {
  public Index(String keyName, Table table, Column column) {
    super(keyName, table, new Column[] { column });
  }

  public Index(String keyName, Table table, Column[] columns) {
    super(keyName, table, columns);
  }

  public Index(String keyName, Table table, String[] columns) {
    super(keyName, table, table.getColumns(columns));
  }

  public Index(String keyName) {
    super(keyName);
  }

  public String getKeyType() {
    return SnpResRDB.getResourceString("KeyTypeIndex");
  }
}
