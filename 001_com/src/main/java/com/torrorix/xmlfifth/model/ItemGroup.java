package com.torrorix.xmlfifth.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Container that additionally holds a list of items.
 *
 * @see SimpleGroup
 * @see VisibleGroup
 */
public abstract class ItemGroup extends Container
{
  /** List of items associated with this group */
  private List items = new ArrayList();
  
  public static boolean strictMode;

  /**
   * Class constructor.
   *
   * @param name the group's name
   */
  public ItemGroup(String name)
  {
    super(name);
  }
  
  /**
   * Class constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param children Group members
   */
  public ItemGroup(String name, ComponentTree dataType, Cell[] children)
  {
    super(name, dataType, children);
  }
  
  /**
   * Class constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param cells Group members
   */
  public ItemGroup(String name, ComponentTree dataType, String[] cells)
  {
    // Convert strings to Cells
    this(name, dataType, dataType.getPagesByNames(cells));
  }
  
  /**
   * Stores the list of items for this group.
   *
   * @param items Item list.
   */
  public void setItems(List items)
  {
    this.items = items;
  }
  
  /**
   * Retrieves the list of items bound to this group.
   *
   * @return the item list
   */
  public List getItems()
  {
    return items;
  }
}
