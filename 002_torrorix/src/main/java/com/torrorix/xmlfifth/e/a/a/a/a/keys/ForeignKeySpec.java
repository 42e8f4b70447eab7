/*
 * Holds, besides the inherited key fields, what a foreign key points at: the referenced table
 * name, the referenced key's name and the referenced column names. KeyConverter fills these and
 * KeyInstantiator reads them back.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

public class ForeignKeySpec extends KeySpec {
  private String referencedTable;
  private String referencedKey;
  private String[] referencedColumns;
  public ForeignKeySpec() {
  }

  public String getReferencedKey() {
    return this.referencedKey;
  }

  public void setReferencedKey(String _referencedKey) {
    this.referencedKey = _referencedKey;
  }

  public String getReferencedTable() {
    return this.referencedTable;
  }

  public void setReferencedTable(String _referencedTable) {
    this.referencedTable = _referencedTable;
  }

  public String[] getReferencedColumns() {
    return this.referencedColumns;
  }

  public void setReferencedColumns(String[] _referencedColumns) {
    this.referencedColumns = _referencedColumns;
  }

}
