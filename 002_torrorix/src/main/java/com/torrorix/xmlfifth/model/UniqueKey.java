/*
 * Key that foreign keys can target; it holds the list of ForeignKey objects referencing it, which
 * Model.describeTable walks to print child tables.
 */
package com.torrorix.xmlfifth.model;

import java.util.ArrayList;
import java.util.List;

public abstract class UniqueKey extends Key {
  private List referencingKeys = new ArrayList();

  public UniqueKey(String keyName) {
    super(keyName);
  }

  public UniqueKey(String keyName, Table table, Column[] columns) {
    super(keyName, table, columns);
  }

  public UniqueKey(String keyName, Table table, String[] columns) {
    this(keyName, table, table.getColumns(columns));
  }

  /**
   * Replaces the list reference itself, so the caller's list is then shared with this key.
   */
  public void setReferencingKeys(List list) {
    this.referencingKeys = list;
  }

  public List getReferencingKeys() {
    return this.referencingKeys;
  }
}
