package com.torrorix.xmlfifth.model;

import com.torrorix.res.SnpResRDB;

/**
 * ItemGroup whose Cell members, when given as objects, are enabled on construction.
 *
 * @see ItemGroup
 */
public class VisibleGroup extends ItemGroup
{
  /**
   * Constructor.
   *
   * @param name the group's name
   */
  public VisibleGroup(String name)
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
  public VisibleGroup(String name, ComponentTree dataType, Cell[] children)
  {
    super(name, dataType, children);

    boolean flag = traceEnabled;
    int counters = flag ? 0 : 1;
    int i = 0;

  	while (true)
  	{
      if (counters != 0)
      {
        if (i < children.length)
        {
          counters = 0;
          continue;
        }
        if (!flag)
        {
          return;
        }
      }
      else
      {
        children[i].setEnabled(true);
      }
      i++;
      counters = 1;
    }
  }

  /**
   * Constructor.
   *
   * @param name the group's name
   * @param dataType the data type for this entity
   * @param cells Group members
   */
  public VisibleGroup(String name, ComponentTree dataType, String[] cells)
  {
    super(name, dataType, cells);
  }

  public String getDisplayName()
  {
    return SnpResRDB.getResourceString(applyXorMask4(""));
  }

  private static String applyXorMask4(String val)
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
  private static final char MASK1 = '=';
  private static final char MASK2 = 'V';
  private static final char MASK3 = '@';
  private static final char MASK4 = '6';
  private static final char MASK5 = 'O';
}
