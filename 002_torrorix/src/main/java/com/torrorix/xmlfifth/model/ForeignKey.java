/*
 * Key on one table that points at a UniqueKey, caching that key's table and column array.
 * setPrimaryKey copies both into pkTable and pkColumns and fires an event for each change.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

public class ForeignKey extends Key {
  public static final String PROP_PK_TABLE = "PKTable";

  public static final String PROP_PK_COLUMNS = "PKColumns";

  public static final String PROP_ASSOCIATED_PK = "AssociatedPK";

  private UniqueKey primaryKey;

  private Table pkTable;

  /**
   * Holds the array the target key held when setPrimaryKey ran; a later setColumns on that key
   * does not update it here.
   */
  private Column[] pkColumns;

  public ForeignKey(String keyName) {
    super(keyName);
  }

  public ForeignKey(String keyName, Table table, Column[] columns,
      UniqueKey primaryKey) {
    super(keyName, table, columns);
    setPrimaryKey(primaryKey);
  }

  /**
   * Resolves the names against table before delegating, so a null table throws
   * NullPointerException here.
   */
  public ForeignKey(String keyName, Table table, String[] columns,
      UniqueKey primaryKey) {
    this(keyName, table, table.getColumns(columns), primaryKey);
  }

  /**
   * Fires PROP_ASSOCIATED_PK first, then PROP_PK_TABLE and PROP_PK_COLUMNS. A null key clears only
   * primaryKey and leaves the cached table and columns as they were.
   */
  public void setPrimaryKey(UniqueKey primaryKey) {
    this.primaryKey = primaryKey;
    fireEvent(new ModelEvent(this, PROP_ASSOCIATED_PK));
    if (primaryKey != null) {
      setPKTable(primaryKey.getTable());
      setPKColumns(primaryKey.getColumns());
    }
  }

  public UniqueKey getPrimaryKey() {
    return this.primaryKey;
  }

  public Column[] getPKColumns() {
    return this.pkColumns;
  }

  public void setPKColumns(Column[] columns) {
    this.pkColumns = columns;
    fireEvent(new ModelEvent(this, PROP_PK_COLUMNS));
  }

  public Table getPKTable() {
    return this.pkTable;
  }

  public void setPKTable(Table table) {
    this.pkTable = table;
    fireEvent(new ModelEvent(this, PROP_PK_TABLE));
  }

  public String getKeyType() {
    return SnpResRDB.getResourceString("KeyTypeFK");
  }

  /**
   * Reads names from the cached pkColumns; if no primary key or columns were ever set, this throws
   * NullPointerException.
   */
  public String[] getPKColumnNames() {
    String[] columnNames = new String[getPKColumns().length];
    for (int i = 0; i < columnNames.length; i++) {
      columnNames[i] = getPKColumns()[i].getName();
    }
    return columnNames;
  }
}
