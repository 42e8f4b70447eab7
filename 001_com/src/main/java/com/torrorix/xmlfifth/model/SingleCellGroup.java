package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

/**
 * Bundle for a single Cell member.
 *
 * @see Container
 */
public class SingleCellGroup extends Container
{
  /**
   * Constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param cell the only member of this group
   */
  public SingleCellGroup(String name, ComponentTree dataType, Cell cell)
  {
    super(name, dataType, new Cell[]{cell});
  }

  /**
   * Constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param cells Group members
   */
  public SingleCellGroup(String name, ComponentTree dataType, Cell[] cells)
  {
    super(name, dataType, cells);
  }

  /**
   * Constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param cells Group members
   */
  public SingleCellGroup(String name, ComponentTree dataType, String[] cells)
  {
    super(name, dataType, dataType.getPagesByNames(cells));
  }

  /**
   * Constructor.
   *
   * @param name the group name
   */
  public SingleCellGroup(String name)
  {
    super(name);
  }
  
  public String getDisplayName()
  {
    return SnpResRDB.getResourceString(applyXorMask5(""));
  }

  private static String applyXorMask5(String val)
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
  private static final char MASK1 = 'b';
  private static final char MASK2 = 'A';
  private static final char MASK3 = ':';
  private static final char MASK4 = '-';
  private static final char MASK5 = '8';
}
