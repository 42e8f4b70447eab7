/*
 * Alternate-key variant of UniqueKey: the constructors pass straight through to it, and only the
 * key-type label differs, read from the SnpResRDB resource "KeyTypeAK".
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

public class AlternateKey extends UniqueKey {
  public AlternateKey(String keyName) {
    super(keyName);
  }

  public AlternateKey(String keyName, Table table, Column[] columns) {
    super(keyName, table, columns);
  }

  public AlternateKey(String keyName, Table table, String[] columns) {
    super(keyName, table, columns);
  }

  public String getKeyType() {
    return SnpResRDB.getResourceString("KeyTypeAK");
  }
}
