package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

/**
 * Plain ItemGroup.
 *
 * @see ItemGroup
 * @see Container
 */
public class SimpleGroup extends ItemGroup
{
  /**
   * Constructor.
   *
   * @param name the group's name
   */
  public SimpleGroup(String name)
  {
    super(name);
  }
  
  /**
   * Constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param children Group members
   */
  public SimpleGroup(String name, ComponentTree dataType, Cell[] children)
  {
    super(name, dataType, children);
  }
  
  /**
   * Constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param cells Group members
   */
  public SimpleGroup(String name, ComponentTree dataType, String[] cells)
  {
    super(name, dataType, cells);
  }
  
  public String getDisplayName()
  {
    return SnpResRDB.getResourceString(applyXorMask3(""));
  }

  private static String applyXorMask3(String val)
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
  private static final char MASK1 = 'M';
  private static final char MASK2 = 22;
  private static final char MASK3 = '~';
  private static final char MASK4 = ',';
  private static final char MASK5 = '$';
}
