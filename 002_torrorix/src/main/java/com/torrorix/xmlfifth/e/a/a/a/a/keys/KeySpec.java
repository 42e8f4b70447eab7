/*
 * Mutable holder describing one key by names only; KeyConverter fills it from a Key, and
 * KeyInstantiator rebuilds a Key from it.
 */
package com.torrorix.xmlfifth.e.a.a.a.a.keys;

/**
 * Record of a key constraint by names rather than by model objects.
 *
 */
public class KeySpec {
  private String keyName;
  private String parentName = null; // comment
  /**
   * KeyInstantiator looks the table up by this name, and KeyNameMatcher compares against it.
   */
  private String detail; // table name
  /**
   * Column names in key order, resolved one by one against the detail table.
   */
  private String[] columns;
  /**
   * Class of the model Key itself, set from the key's getClass; KeyInstantiator calls its String
   * constructor.
   */
  private Class actionClass;
  private String description; // keyType
  public KeySpec() {
  }

  public String[] getColumns() {
    return this.columns;
  }

  public void setColumns(String[] _columns) {
    this.columns = _columns;
  }

  public String getDetail() {
    return this.detail;
  }

  public void setDetail(String _detail) {
    this.detail = _detail;
  }

  public String getParentName() {
    return this.parentName;
  }

  public void setParentName(String _parentName) {
    this.parentName = _parentName;
  }

  public String getKeyName() {
    return this.keyName;
  }

  public void setKeyName(String _keyName) {
    this.keyName = _keyName;
  }

  public Class getActionClass() {
    return this.actionClass;
  }

  public void setActionClass(Class _actionClass) {
    this.actionClass = _actionClass;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String _description) {
    this.description = _description;
  }

}
