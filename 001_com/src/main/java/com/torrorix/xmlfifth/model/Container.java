package com.torrorix.xmlfifth.model;

/**
 * Named bundle of Cell objects with a data type and an optional caption.
 * Subclasses provide a human-readable display name.
 *
 * @see ItemGroup
 * @see SingleCellGroup
 */
public abstract class Container
{
  /** Default group ID */
  public static final String DEFAULT_ID = "";

  /** Default kind */
  public static final String DEFAULT_KIND = "";

  /** Default prefix */
  public static final String DEFAULT_PREFIX = "";

  /** Default suffix */
  public static final String DEFAULT_SUFFIX = "";
  
  /** Container name */
  private String name;

  /** Container caption or description */
  private String caption = null;

  /** Data type of this container */
  private ComponentTree dataType;
  
  /** Members of the group */
  private Cell[] children;
  
  /** The listener list */
  private TreeListenerRegistry listeners = new EventDispatcher();
  
  /** Shared control flag that selects the path taken by the loops of this package */
  public static boolean traceEnabled;

  /**
   * Class constructor.
   *
   * @param name the container's name
   */
  public Container(String name)
  {
    this.name = name;
  }

  /**
   * Class constructor.
   *
   * @param name the container's name.
   * @param dataType the type of the container
   * @param children cells belonging to the container
   */
  public Container(String name, ComponentTree dataType, Cell[] children)
  {
    this.name = name;
    this.dataType = dataType;
    this.children = children;
  }

  /**
   * Dumps child Cell names to a buffer, using the delimiter specified.
   *
   * @param buf the buffer
   * @param delim separator
   *
   * @return the buffer parameter
   *
   * @see #appendChildNamesDelimited(StringBuffer, String, String)
   */
  public StringBuffer appendChildNames(StringBuffer buf, String delim)
  {
    return appendChildNamesDelimited(buf, delim, DEFAULT_SUFFIX);
  }

  /**
   * Dumps child Cell names to a buffer, using the delimiter specified.
   *
   * @param buf the buffer
   * @param delim separator
   * @param option text appended after each name
   *
   * @return the buffer parameter
   *
   * @see #appendChildNames
   */
  public StringBuffer appendChildNamesDelimited(StringBuffer buf, String delim, String option)
  {
  	// Loop controls
    boolean flag = traceEnabled;
  	int counters = flag ? 0 : 1;
  	
  	// Flag to skip separator once
    boolean skip = true;

    int i = 0;

    // Iterate over all children
    while (true)
    {
      if (counters != 0)
      {
        if (i < getChildren().length)
        {
          counters = 0;
          continue;
        }
        if (!flag)
        {
          // Return updated buffer
          return buf;
        }
      }
      else if (skip)
      {
        skip = false;
        if (flag)
        {
          buf.append(delim);
        }
      }
      else
      {
        buf.append(delim);
      }

      // Emit member name to buffer, followed by the option text
      buf.append(getChildren()[i].getName()).append(option);
      
      i++;
      
	  	counters = 1;
    }
  }

  /**
   * Dumps all child Cell names to a buffer, using the delimiter specified.
   *
   * @param buf the buffer
   * @param delim separator
   *
   * @return the buffer parameter
   *
   * @see #appendAllChildNamesDelimited(StringBuffer, String, String)
   */
  public StringBuffer appendAllChildNames(StringBuffer buf, String delim)
  {
    return appendAllChildNamesDelimited(buf, delim, DEFAULT_SUFFIX);
  }

  /**
   * Dumps all child Cell names, using the given separator.
   *
   * @param buf the buffer
   * @param delim separator
   * @param option text appended after each name
   *
   * @return the buffer parameter
   *
   * @see #appendAllChildNames(StringBuffer, String)
   * @see #appendChildNamesDelimited(StringBuffer, String, String) 
   */
  public StringBuffer appendAllChildNamesDelimited(StringBuffer buf, String delim, String option)
  {
    return appendCellNames(getChildren(), buf, delim, option);
  }

  /**
   * Formats an array of Cell objects into a string buffer.
   *
   * @param array the Cell objects
   * @param buf the buffer
   * @param delim separator
   * @param option text appended after each name
   *
   * @return the buffer parameter
   *
   * @see #appendAllChildNamesDelimited(StringBuffer, String, String)
   */
  public static StringBuffer appendCellNames(Cell[] array, StringBuffer buf, String delim, String option)
  {
  	// Loop control variables
  	boolean flag = traceEnabled;
  	int counters = flag ? 0 : 1;

    int i = 0;
	
    while (true)
    {
      if (counters != 0)
      {
        if (i < array.length)
        {
          counters = 0;
          continue;
        }
        if (!flag)
        {
          return buf;
        }
      }
      else
      {
        if (i > 0)
        {
          buf.append(delim);
        }
        buf.append(array[i].getName()).append(option);
      }
      i++;
      counters = 1;
    }
  }

  /** 
   * Describes the Container subclass as a human-readable string.
   * Subclasses implement a specialized naming method.
   *
   * @return Container type in human language.
   */
  public abstract String getDisplayName();

  /**
   * Sets the child Cell objects belonging to this group.
   *
   * @param children New Group members.
   */
  public void setChildren(Cell[] children)
  {
    this.children = children;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves all cells / members in this group.
   *
   * @return Group children.
   */
  public Cell[] getChildren()
  {
    return children;
  }

  /**
   * Sets the data type of this group.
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
   * Sets the caption/description of this group.
   *
   * @param caption New group description.
   */
  public void setCaption(String caption)
  {
    this.caption = caption;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves the optional caption of this group.
   *
   * @return Group caption.
   */
  public String getCaption()
  {
    return caption;
  }

  /**
   * Sets this group's name.
   *
   * @param name New Group name.
   */
  public void setName(String name)
  {
    this.name = name;
    addHandler(new EventImpl(this, applyXorMask("")));
  }

  /**
   * Retrieves this group entity's name.
   *
   * @return Group name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns a <i>string</i> array containing our children's names.
   *
   * @return child names
   */
  public String[] getChildNames()
  {
  	// Loop control variables
  	boolean flag = traceEnabled;

  	// Prepare result
    String[] array = new String[getChildren().length];

    int i = 0;
  	int counters = flag ? 0 : 1;

    while (true)
    {
      if (counters != 0)
      {
        if (i < array.length)
        {
          counters = 0;
          continue;
        }
        if (!flag)
        {
          return array;
        }
      }

      // Fill array
      array[i] = getChildren()[i].getName();
      i++;
      counters = 1;
    }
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
  private static final char MASK1 = 'n';
  private static final char MASK2 = 'h';
  private static final char MASK3 = 'T';
  private static final char MASK4 = 'c';
  private static final char MASK5 = 't';
}
