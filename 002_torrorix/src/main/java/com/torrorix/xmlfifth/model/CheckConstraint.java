/*
 * Holds one named check constraint of a table: its condition text, enabled flag, comment and
 * owning table. Each setter first stores its value and then fires a ModelEvent tagged with the
 * matching PROP_ constant. Listeners registered through addListener therefore see which property
 * changed, and the new value is already readable when they are called.
 */
package com.torrorix.xmlfifth.model;

public class CheckConstraint {
  public static final String PROP_ENABLED = "Enabled";

  public static final String PROP_CHECK_TEXT = "CheckText";

  public static final String PROP_CHECK_NAME = "CheckName";

  public static final String PROP_COMMENT = "Comment";

  public static final String PROP_ASSOCIATED_TABLE = "AssociatedTable";

  private String name;

  private String text;

  private boolean enabled;

  private String comment;

  private Table table;

  /**
   * Created per instance, so every constraint keeps its own listener list.
   */
  private TableEventSource listeners = new TableEventDispatcher();

  /**
   * Assigns the fields directly, so building a constraint this way fires no events, unlike calling
   * the setters.
   */
  public CheckConstraint(String name, String text, boolean enabled,
      String comment, Table table) {
    this.name = name;
    this.text = text;
    this.enabled = enabled;
    this.comment = comment;
    this.table = table;
  }

  /**
   * Text, comment and table stay null and enabled stays false until the setters fill them in.
   */
  public CheckConstraint(String name) {
    this.name = name;
  }

  public void setTable(Table table) {
    this.table = table;
    fireEvent(new ModelEvent(this, PROP_ASSOCIATED_TABLE));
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

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    fireEvent(new ModelEvent(this, PROP_CHECK_NAME));
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
    fireEvent(new ModelEvent(this, PROP_CHECK_TEXT));
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    fireEvent(new ModelEvent(this, PROP_ENABLED));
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
