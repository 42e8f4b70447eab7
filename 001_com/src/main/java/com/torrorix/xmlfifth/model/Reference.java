package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

/**
 * Container bound to an ItemGroup.
 * Setting the ItemGroup copies its data type and its children into this Reference.
 *
 * @see ItemGroup
 * @see Cell
 */
public class Reference extends Container
{
  public static final String DEFAULT_SOURCE = "";

  public static final String DEFAULT_SCHEMA = "";

  public static final String DEFAULT_ALIAS = "";
  
  /** The ItemGroup this table is bound to */
  private ItemGroup itemGroup;
  
  /** The data type taken from the ItemGroup */
  private ComponentTree dataType2;
  
  /** The cells taken from the ItemGroup */
  private Cell[] cells;
  
  public static int instanceCounter;

  /**
   * Constructor that accepts an object name.
   *
   * @param name entity name
   */
  public Reference(String name)
  {
    super(name);
  }

  /**
   * Full Constructor.
   *
   * @param name the table name
   * @param dataType the data type
   * @param cells child fields
   * @param newItemGroup the ItemGroup to bind to
   */
  public Reference(String name, ComponentTree dataType, Cell[] cells, ItemGroup newItemGroup)
  {
    super(name, dataType, cells);
    setItemGroup(newItemGroup);
  }

  /**
   * Full Constructor.
   *
   * @param schema the table name
   * @param dataType the data type
   * @param cells names of the child cells
   * @param itemGroup the ItemGroup to bind to
   */
  public Reference(String schema, ComponentTree dataType, String[] cells, ItemGroup itemGroup)
  {
  	// Convert string array to Cell objects
    this(schema, dataType, dataType.getPagesByNames(cells), itemGroup);
  }

  /**
   * Sets this entity's itemGroup.
   *
   * @param itemGroup Group that defines this entity
   */
  public void setItemGroup(ItemGroup itemGroup)
  {
    this.itemGroup = itemGroup;
    addHandler(new EventImpl(this, applyXorMask2("")));

    if (itemGroup != null)
    {
      setDataType2(itemGroup.getDataType());
      setCells(itemGroup.getChildren());
    }
  }

  /**
   * Returns this entity's itemGroup.
   *
   * @return ItemGroup that defines this entity
   */
  public ItemGroup getItemGroup()
  {
    return itemGroup;
  }

  /**
   * Accessor.
   *
   * @return Cell children
   */
  public Cell[] getCells()
  {
    return cells;
  }

  /**
   * Setter.
   *
   * @param cells Child entries
   */
  public void setCells(Cell[] cells)
  {
    this.cells = cells;
    addHandler(new EventImpl(this, applyXorMask2("")));
  }

  /**
   * Accessor.
   *
   * @return Data type model
   */
  public ComponentTree getDataType2()
  {
    return dataType2;
  }

  /**
   * Setter.
   *
   * @param dataType2 Data type model
   */
  public void setDataType2(ComponentTree dataType2)
  {
    this.dataType2 = dataType2;
    addHandler(new EventImpl(this, applyXorMask2("")));
  }

  /**
   * Returns this Container's human-readable name.
   */
  public String getDisplayName()
  {
    return SnpResRDB.getResourceString(applyXorMask2(""));
  }

  /**
   * Returns the names of the cells.
   *
   * @return strings for child nodes
   */
  public String[] getCellNames()
  {
    boolean flag = traceEnabled;
    String[] array = new String[getCells().length];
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
          // Return array of Cell names
          return array;
        }
      }
      array[i] = getCells()[i].getName();
      i++;
      counters = 1;
    }
  }
  
  
  private static String applyXorMask2(String val)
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
  private static final char MASK1 = 14;
  private static final char MASK2 = '3';
  private static final char MASK3 = 'c';
  private static final char MASK4 = ' ';
  private static final char MASK5 = 'N';
}
