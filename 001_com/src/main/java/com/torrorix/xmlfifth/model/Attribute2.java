package com.torrorix.xmlfifth.model;

/**
 * Named attribute with an optional value, a required flag, an optional description and a data type.
 * Every change to these properties is reported to the registered listeners.
 *
 * @see ComponentTree
 */
public class Attribute2
{
  /** Default value */
  public static final String DEFAULT_VALUE = "";

  /** Default text */
  public static final String DEFAULT_TEXT = "";

  /** Default label */
  public static final String DEFAULT_LABEL = "";

  /** Default hint/tip text */
  public static final String DEFAULT_HINT = "";

  /** Default type */
  public static final String DEFAULT_TYPE = "";

  /** Attribute name */
  private String name;

  /** Optional value */
  private String value;

  /** Required attribute flag */
  private boolean required;

  /** Optional description */
  private String description;

  /** Data type of the attribute */
  private ComponentTree dataType;

  /** The listener list */
  private TreeListenerRegistry listeners = new EventDispatcher();

  /**
   * Construct an Attribute object.
   *
   * @param name the attribute name
   * @param value the attribute value (optional)
   * @param required the required attribute flag
   * @param description the description (optional)
   * @param dataType the attribute data type
   */
  public Attribute2(String name, String value, boolean required, String description, ComponentTree dataType)
  {
    this.name = name;
    this.value = value;
    this.required = required;
    this.description = description;
    this.dataType = dataType;
  }

  /**
   * Instantiate an Attribute object.
   *
   * @param name attribute name
   */
  public Attribute2(String name)
  {
    this.name = name;
  }

  /**
   * Sets the data type of this object.
   *
   * @param dataType Data type definition.
   *
   * @see ComponentTree
   */
  public void setDataType(ComponentTree dataType)
  {
    this.dataType = dataType;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this entity's data type.
   *
   * @return Data type definition.
   *
   * @see ComponentTree
   */
  public ComponentTree getDataType()
  {
    return dataType;
  }

  /**
   * Sets the description of this attribute.
   *
   * @param description Attribute description.
   */
  public void setDescription(String description)
  {
    this.description = description;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this attribute's description.
   *
   * @return Attribute description
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * Retrieves the name of this attribute.
   *
   * @return attribute name
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the name of this attribute.
   *
   * @param name New attribute name
   */
  public void setName(String name)
  {
    this.name = name;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this attribute's value.
   *
   * @return the attribute value
   */
  public String getValue()
  {
    return value;
  }

  /**
   * Sets this attribute's value.
   *
   * @param value the attribute value
   */
  public void setValue(String value)
  {
    this.value = value;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves the required attribute flag for this object.
   *
   * @return required attribute flag
   */
  public boolean isRequired()
  {
    return required;
  }

  /**
   * Sets the required attribute flag for this object.
   *
   * @param required required attribute flag
   */
  public void setRequired(boolean required)
  {
    this.required = required;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Adds a listener for this object's events.
   *
   * @param listener the object to be notified on events
   */
  public void addListener(TreeListener listener)
  {
    listeners.addListener(listener);
  }

  /**
   * Removes a listener from this object's events.
   *
   * @param listener the listener to unsubscribe
   */
  public void removeListener(TreeListener listener)
  {
    listeners.removeListener(listener);
  }

  /**
   * Fires component events.
   */
  public void addHandler(TreeEvent e)
  {
    listeners.fireEvent(e);
  }
  
  
  private static String applyXorMask(String val)
  {
    char[] res = val.toCharArray();
    char[] mask = new char[]{MASK1, MASK2, MASK3, MASK4, MASK5};
    final int maskSize = mask.length;
    for (int i = 0, length = res.length; i < length; i++)
    {
      res[i] ^= mask[i % maskSize];
    }
    return new String(res);
  }
  
  
  // XOR keys, applied by character position modulo 5
  private static final char MASK1 = 'A';
  private static final char MASK2 = 23;
  private static final char MASK3 = '}';
  private static final char MASK4 = 'i';
  private static final char MASK5 = 'p';
}
