/*
 * Base of every named constraint over the columns of a table: it stores name, comment, table and
 * column array. Each setter fires a ModelEvent through the key's own listener list. Helpers join
 * column names into a caller's StringBuffer. Subclasses add their constructors and getKeyType.
 */
package com.torrorix.xmlfifth.model;

public abstract class Key {
  public static final String PROP_KEY_NAME = "KeyName";

  public static final String PROP_COMMENT = "Comment";

  public static final String PROP_TABLE = "AssociatedTable";

  public static final String PROP_COLUMNS = "AssociatedColumns";

  private String keyName;

  private String comment = null;

  private Table table;

  private Column[] columns;

  private TableEventSource listeners = new TableEventDispatcher();

  public Key(String keyName) {
    this.keyName = keyName;
  }

  /**
   * Keeps the caller's array itself, so later changes to its elements show in this key; no event
   * fires.
   */
  public Key(String keyName, Table table, Column[] columns) {
    this.keyName = keyName;
    this.table = table;
    this.columns = columns;
  }

  public StringBuffer appendColumnNames(StringBuffer sb, String delimiter) {
    return appendColumnNames(sb, delimiter, "");
  }

  /**
   * Writes each column's name followed by suffix, with delimiter only between entries. For
   * example, columns a and b with ", " and " ASC" give "a ASC, b ASC". Returns the same buffer for
   * chaining; an unset column array throws NullPointerException.
   */
  public StringBuffer appendColumnNames(StringBuffer sb, String delimiter,
      String suffix) {
    boolean first = true;
    for (int i = 0; i < getColumns().length; i++) {
      if (first) {
        first = false;
      } else {
        sb.append(delimiter);
      }
      sb.append(getColumns()[i].getName()).append(suffix);
    }
    return sb;
  }

  /**
   * Produces the same text as appendColumnNames, but through the static appendNames.
   */
  public StringBuffer appendColumns(StringBuffer sb, String delimiter) {
    return appendColumns(sb, delimiter, "");
  }

  public StringBuffer appendColumns(StringBuffer sb, String delimiter,
      String suffix) {
    return appendNames(getColumns(), sb, delimiter, suffix);
  }

  /**
   * Static, so it formats any column array the same way, not only this key's; an empty array
   * appends nothing.
   */
  public static StringBuffer appendNames(Column[] columns, StringBuffer sb,
      String delimiter, String suffix) {
    for (int i = 0; i < columns.length; i++) {
      if (i > 0) {
        sb.append(delimiter);
      }
      sb.append(columns[i].getName()).append(suffix);
    }
    return sb;
  }

  public abstract String getKeyType();

  public void setColumns(Column[] columns) {
    this.columns = columns;
    fireEvent(new ModelEvent(this, PROP_COLUMNS));
  }

  public Column[] getColumns() {
    return this.columns;
  }

  public void setTable(Table table) {
    this.table = table;
    fireEvent(new ModelEvent(this, PROP_TABLE));
  }

  public Table getTable() {
    return this.table;
  }

  public void setComment(String comment) {
    this.comment = comment;
    fireEvent(new ModelEvent(this, PROP_COMMENT));
  }

  public String getComment() {
    return this.comment;
  }

  public void setKeyName(String keyName) {
    this.keyName = keyName;
    fireEvent(new ModelEvent(this, PROP_KEY_NAME));
  }

  public String getKeyName() {
    return this.keyName;
  }

  /**
   * Copies names in column order into a fresh array; a key with no columns gives an empty array.
   */
  public String[] getColumnNames() {
    String[] columnNames = new String[getColumns().length];
    for (int i = 0; i < columnNames.length; i++) {
      columnNames[i] = getColumns()[i].getName();
    }
    return columnNames;
  }

  public void addListener(TableEventListener listener) {
    this.listeners.addListener(listener);
  }

  public void removeListener(TableEventListener listener) {
    this.listeners.removeListener(listener);
  }

  public void fireEvent(TableEvent event) {
    this.listeners.fireEvent(event);
  }
}
