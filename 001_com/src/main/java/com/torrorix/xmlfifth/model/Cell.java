package com.torrorix.xmlfifth.model;

import com.torrorix.xmlfourth.exception.NestedException;

/**
 * Named cell with layout and state properties.
 * Changes to most properties are reported to the registered listeners.
 *
 * @see Container
 */
public class Cell
{
  /** Default width */
  public static final int DEFAULT_WIDTH = 0;

  /** Default height */
  public static final int DEFAULT_HEIGHT = 0;

  /** Default node name */
  public static final String DEFAULT_NAME = "";

  /** Default title */
  public static final String DEFAULT_TITLE = "";

  /** Default source code */
  public static final String DEFAULT_CODE = "";

  /** Default payload */
  public static final String DEFAULT_PAYLOAD = "";

  /** Default alignment */
  public static final String DEFAULT_ALIGN = "";

  /** Default color */
  public static final String DEFAULT_COLOR = "";

  /** Default font */
  public static final String DEFAULT_FONT = "";

  /** Default style */
  public static final String DEFAULT_STYLE = "";

  /** Default tooltip */
  public static final String DEFAULT_TOOLTIP = "";

  /** Default label */
  public static final String DEFAULT_LABEL = "";

  /** Default icon */
  public static final String DEFAULT_ICON = "";

  /** Cell name */
  private String name;

  /** Cell title */
  private String title;

  /** Cell level */
  private int level;

  /** Cell code */
  private String code;

  /** Cell width */
  private int width;

  /** Cell height */
  private int height;

  /** Visibility flag */
  private boolean visible;

  /** Optional payload */
  private Object payload;

  /** Cell order */
  private int order;
  
  /** Enabled flag */
  private boolean enabled;
  
  /** Expanded flag */
  private boolean expanded;
  
  /** Cell index in a list */
  private int index;
  
  /** Selected flag */
  private boolean selected;
  
  /** Optional renderer */
  private Validatable renderer;
  
  /** The listener list */
  private TreeListenerRegistry listeners;
  
	public static int instanceCounter;

  /**
   * Construct an Cell object
   *
   * @param name our name
   */
  public Cell(String name)
  {
  	// Snapshot of the shared control flag
    boolean flag = Container.traceEnabled;

    // Initialize the fields to their defaults
    {
      this.name = null;
      this.title = null;
      this.level = -1;
      this.width = DEFAULT_WIDTH;
      this.height = DEFAULT_HEIGHT;
      this.visible = true;
      this.payload = null;
      this.order = -1;
      this.enabled = false;
      this.expanded = false;
      this.index = -1;
      this.selected = false;
      this.renderer = null;
      this.listeners = new EventDispatcher();
    }

    setName(name);

    if (NestedException.traceFlag)
    {
      Container.traceEnabled = !flag;
    }
  }

  /**
   * Construct an Cell object
   *
   * @param name the name
   * @param level the level
   * @param width the width
   * @param height the height
   * @param visible the visible flag
   */
  public Cell(String name, int level, int width, int height, boolean visible)
  {
    this(name);
    setLevel(level);
    setWidth(width);
    setHeight(height);
    setVisible(visible);
  }

  /**
   * Construct an Cell object
   *
   * @param name the name
   * @param level the level
   * @param code the code
   * @param width the width
   * @param height the height
   * @param visible the visible flag
   */
  public Cell(String name, int level, String code, int width, int height, boolean visible)
  {
    this(name, level, width, height, visible);
    setCode(code);
  }

  /**
   * Construct an Cell object
   *
   * @param name the name
   * @param level the level
   * @param code the code
   * @param width the width
   * @param height the height
   * @param visible the visible flag
   * @param order the sequence number
   */
  public Cell(String name, int level, String code, int width, int height, boolean visible, int order)
  {
    this(name, level, width, height, visible);
    setCode(code);
    setOrder(order);
  }

  /**
   * Constructs an Cell object
   *
   * @param name cell name
   * @param level cell level
   * @param visible visibility flag
   */
  public Cell(String name, int level, boolean visible)
  {
    // Width is 255 for level 12 and 10 otherwise
    this(name, level, level == 12 ? 255 : 10, 0, visible);
  }

  /**
   * Selection state accessor.
   *
   * @return the selected flag
   */
  public boolean isSelected()
  {
    return selected;
  }

  /**
   * Accessor to the "enabled" state flag.
   *
   * @return enabled state
   */
  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Selection state setter.
   *
   * @param selected the selected flag
   */
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  /**
   * Enabled state setter.
   *
   * @param enabled the state flag
   */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * This method returns a string representation of the Cell object.
   *
   * @return the string
   */
  public String toString()
  {
    return new StringBuffer(applyXorMask("")).append(getName()).toString();
  }

  /**
   * Sets the name of the object.
   *
   * @param name the name
   */
  public void setName(String name)
  {
    this.name = name;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this entity's name.
   *
   * @return the cell's name
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the width of this Cell.
   *
   * @param width the width
   */
  public void setWidth(int width)
  {
    this.width = width;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves the Cell's width.
   *
   * @return Cell width
   */
  public int getWidth()
  {
    return width;
  }

  /**
   * Sets the Cell's structural level.
   *
   * @param level the level
   */
  public void setLevel(int level)
  {
    this.level = level;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this Cell's level.
   *
   * @return the Cell's level
   */
  public int getLevel()
  {
    return level;
  }

  /**
   * Sets this Cell's height.
   *
   * @param height the height
   */
  public void setHeight(int height)
  {
    this.height = height;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this Cell's height.
   *
   * @return the Cell's height
   */
  public int getHeight()
  {
    return height;
  }

  /**
   * Sets this Cell's title.
   *
   * @param title the new title
   */
  public void setTitle(String title)
  {
    this.title = title;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves the title of this Cell.
   *
   * @return the Cell's title
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * Sets this Cell's visibility flag.
   *
   * @param visible the flag
   */
  public void setVisible(boolean visible)
  {
    this.visible = visible;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this Cell's visibility flag.
   *
   * @return the flag
   */
  public boolean isVisible()
  {
    return visible;
  }

  /**
   * Optionally associates a payload object with this Cell.
   *
   * @param userObject the payload object
   */
  public void setPayload(Object userObject)
  {
    this.payload = userObject;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves the payload associated with this Cell.
   *
   * @return the payload object, if any
   */
  public Object getPayload()
  {
    return payload;
  }

  /**
   * Expansion state setter
   *
   * @param expanded the state flag
   */
  public void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
    addHandler(new EventImpl(this, applyXorMask("")));
  }


  /**
   * Expansion state accessor
   *
   * @return the state flag
   */
  public boolean isExpanded()
  {
    return expanded;
  }

  /**
   * Sets this Cell's index in a list.
   *
   * @param i the index
   */
  public void setIndex(int i)
  {
    this.index = i;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this Cell's index in a list.
   *
   * @return the index
   */
  public int getIndex()
  {
    return index;
  }

  /**
   * Sets this Cell's renderer
   *
   * @param r optional renderer component
   */
  public void setRenderer(Validatable r)
  {
    this.renderer = r;
  }

  /**
   * Retrieves this Cell's renderer
   *
   * @return the optional renderer component
   */
  public Validatable getRenderer()
  {
    return renderer;
  }

  /**
   * Accessor to the "code" field.
   *
   * @return code string
   */
  public String getCode()
  {
    return code;
  }

  /**
   * Setter for the "code" field.
   *
   * @param code code string
   */
  public void setCode(String code)
  {
    this.code = code;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Cell order accessor.
   *
   * @return order value
   */
  public int getOrder()
  {
    return order;
  }

  /**
   * Order setter.
   *
   * @param order the order value
   */
  void setOrder(int order)
  {
    this.order = order;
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
  private static final char MASK1 = 39;
  private static final char MASK2 = ';';
  private static final char MASK3 = '&';
  private static final char MASK4 = '+';
  private static final char MASK5 = ';';
}
