/*
 * Describes one table column: its name, a numeric type with an optional string type name, length,
 * scale, nullability, default value, position and ordering flags. Most setters record the value
 * and then fire a ModelEvent naming the changed property through the column's own listener list.
 * setRequired, setIdentity and setValidator change state without firing anything. The chained
 * constructors call the event-firing setters, so a new column fires one event per property, to a
 * list that is still empty at that point.
 */
package com.torrorix.xmlfifth.model;

public class Column {
  public static final int TYPE_UNSET = 0;

  public static final int ORDER_UNSET = 0;

  public static final String PROP_COL_ORDER = "ColOrder";

  public static final String PROP_STRING_DATA_TYPE = "StringDataType";

  public static final String PROP_ORDER_PRIORITY = "OrderPriority";

  public static final String PROP_ORDER = "Order";

  public static final String PROP_DEFAULT_VALUE = "DefaultValue";

  public static final String PROP_NULLABLE = "Nullable";

  public static final String PROP_COMMENT = "Comment";

  public static final String PROP_COL_SCALE = "ColScale";

  public static final String PROP_COL_TYPE = "ColType";

  public static final String PROP_COL_LENGTH = "ColLength";

  public static final String PROP_COL_NAME = "ColName";

  private String colName = null;

  private String comment = null;

  /**
   * Starts at -1, which differs from TYPE_UNSET (0); the name-only constructor leaves it at -1.
   */
  private int type = -1;

  private String stringDataType;

  private int length = 0;

  private int scale = 0;

  private boolean nullable = true;

  private Object defaultValue = null;

  /**
   * Stays -1 unless the seven-argument constructor or code in this package calls setColOrder,
   * which is package-private.
   */
  private int colOrder = -1;

  private boolean identity = false;

  private boolean order = false;

  /**
   * Starts at -1, which differs from ORDER_UNSET (0), until setOrderPriority is called.
   */
  private int orderPriority = -1;

  private boolean required = false;

  private ColumnFilter validator = null;

  /**
   * Field initializers run before any constructor body, which the constructors depend on because
   * setName already fires through this list.
   */
  private TableEventSource listeners = new TableEventDispatcher();

  public Column(String name) {
    setName(name);
  }

  public Column(String name, int type, int length, int scale, boolean nullable) {
    this(name);
    setType(type);
    setLength(length);
    setScale(scale);
    setNullable(nullable);
  }

  public Column(String name, int type, String stringDataType, int length,
      int scale, boolean nullable) {
    this(name, type, length, scale, nullable);
    setStringDataType(stringDataType);
  }

  /**
   * Same as the six-argument form plus the position; since setColOrder is package-private, this is
   * the public way to give a column a position.
   */
  public Column(String name, int type, String stringDataType, int length,
      int scale, boolean nullable, int colOrder) {
    this(name, type, length, scale, nullable);
    setStringDataType(stringDataType);
    setColOrder(colOrder);
  }

  /**
   * Picks a default length: type 12 gets 255 and any other type gets 10, with scale 0. For
   * example, Column("id", 4, false) ends up with length 10.
   */
  public Column(String name, int type, boolean nullable) {
    this(name, type, (type == 12) ? 255 : 10, 0, nullable);
  }

  public boolean isRequired() {
    return this.required;
  }

  public boolean isIdentity() {
    return this.identity;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  public void setIdentity(boolean identity) {
    this.identity = identity;
  }

  /**
   * Yields text such as "Column price"; a null name prints as "Column null".
   */
  public String toString() {
    return new StringBuffer("Column ").append(getName()).toString();
  }

  /**
   * Package-private, so code outside the package cannot rename a column after construction.
   */
  void setName(String name) {
    this.colName = name;
    fireEvent(new ModelEvent(this, PROP_COL_NAME));
  }

  public String getName() {
    return this.colName;
  }

  public void setLength(int length) {
    this.length = length;
    fireEvent(new ModelEvent(this, PROP_COL_LENGTH));
  }

  public int getLength() {
    return this.length;
  }

  public void setType(int type) {
    this.type = type;
    fireEvent(new ModelEvent(this, PROP_COL_TYPE));
  }

  public int getType() {
    return this.type;
  }

  public void setScale(int scale) {
    this.scale = scale;
    fireEvent(new ModelEvent(this, PROP_COL_SCALE));
  }

  public int getScale() {
    return this.scale;
  }

  public void setComment(String comment) {
    this.comment = comment;
    fireEvent(new ModelEvent(this, PROP_COMMENT));
  }

  public String getComment() {
    return this.comment;
  }

  public void setNullable(boolean nullable) {
    this.nullable = nullable;
    fireEvent(new ModelEvent(this, PROP_NULLABLE));
  }

  public boolean isNullable() {
    return this.nullable;
  }

  public void setDefaultValue(Object defaultValue) {
    this.defaultValue = defaultValue;
    fireEvent(new ModelEvent(this, PROP_DEFAULT_VALUE));
  }

  public Object getDefaultValue() {
    return this.defaultValue;
  }

  public void setOrder(boolean order) {
    this.order = order;
    fireEvent(new ModelEvent(this, PROP_ORDER));
  }

  public boolean isOrder() {
    return this.order;
  }

  public void setOrderPriority(int orderPriority) {
    this.orderPriority = orderPriority;
    fireEvent(new ModelEvent(this, PROP_ORDER_PRIORITY));
  }

  public int getOrderPriority() {
    return this.orderPriority;
  }

  public void setValidator(ColumnFilter validator) {
    this.validator = validator;
  }

  public ColumnFilter getValidator() {
    return this.validator;
  }

  public String getStringDataType() {
    return this.stringDataType;
  }

  public void setStringDataType(String stringDataType) {
    this.stringDataType = stringDataType;
    fireEvent(new ModelEvent(this, PROP_STRING_DATA_TYPE));
  }

  public int getColOrder() {
    return this.colOrder;
  }

  void setColOrder(int colOrder) {
    this.colOrder = colOrder;
    fireEvent(new ModelEvent(this, PROP_COL_ORDER));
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
