/*
 * Holds an ordered array of child SchemaParticles and renders it as text in two ways. toString
 * joins every child's toString, wraps the result in fixed strings and hands it to the inherited
 * applyBrackets, which adds square brackets when the particle is bracketed. describe either joins
 * every child's describe with a separator between neighbours when the group is grouped, or uses
 * only the first child followed by a suffix. Fixed text comes from a private per-character XOR
 * helper keyed by index modulo 5, with keys different from the other classes.
 */
package com.torrorix.jdbc.driver.xml;

abstract class SchemaGroup extends SchemaParticle
{

  SchemaGroup(Platform syntaxparser, SchemaParticle aschemaparticle[], boolean flag, boolean flag1)
  {
    super(syntaxparser);
    groupOwner = syntaxparser;
    children = aschemaparticle;
    spaced = flag;
    grouped = flag1;
  }

  /**
   * This variant forwards its first flag to the parent as the bracketed setting; the other
   * constructor leaves bracketed false.
   */
  SchemaGroup(Platform syntaxparser, SchemaParticle aschemaparticle[], boolean flag, boolean flag1, boolean flag2)
  {
    super(syntaxparser, flag);
    groupOwner = syntaxparser;
    children = aschemaparticle;
    spaced = flag1;
    grouped = flag2;
  }

  public String toString()
  {
    boolean flag = XmlDriverException.debugFlag != 0;
    String s = "";
    String s1 = " ";
    // A space follows each child only when the group is spaced and not grouped. It also follows
    // the last child, so children A and B render as "A B " before wrapping.
    if(grouped || !spaced)
      s1 = "";
    int i = 0;
    // when the flag is set the first child is appended before the bound is checked
    boolean checkEnd = !flag;
    while(true)
    {
      String s2;
      if(checkEnd)
      {
        if(i < children.length)
        {
          checkEnd = false;
          continue;
        }
        // Reached once every child has been appended. Wrapping and bracketing happen once, around
        // the whole joined text.
        s2 = applyBrackets((new StringBuffer(decodeText(""))).append(s).append(decodeText("")).toString());
        if(!flag)
          return s2;
      }
      else
      {
        s2 = (new StringBuffer(String.valueOf(s))).append(children[i].toString()).append(s1).toString();
      }
      s = s2;
      i++;
      checkEnd = true;
    }
  }

  String describe()
  {
    boolean flag = XmlDriverException.debugFlag != 0;
    if(grouped)
    {
      String s = decodeText("");
      int i = 0;
      boolean checkEnd = !flag;
      while(true)
      {
        String s1;
        if(checkEnd)
        {
          if(i < children.length)
          {
            checkEnd = false;
            continue;
          }
          s1 = s;
          if(!flag)
            return s1;
        }
        else
        {
          s1 = (new StringBuffer(String.valueOf(s))).append(children[i].describe()).toString();
        }
        s = s1;
        // The separator is added only while a later child remains, so three children get two
        // separators and none trails the last.
        if(i < children.length - 1)
          s = (new StringBuffer(String.valueOf(s))).append(decodeText("")).toString();
        i++;
        checkEnd = true;
      }
    }
    // A group that is not grouped describes itself by its first child alone. An empty child array
    // falls back to fixed text.
    if(children.length > 0)
      return (new StringBuffer(String.valueOf(children[0].describe())))
          .append(decodeText("")).toString();
    else
      return decodeText("");
  }

  private static String decodeText(String s)
  {
    char ac[] = s.toCharArray();
    char ac1[] = ac;
    int j = ac1.length;
    for(int i = 0; i < j; i++)
    {
      int k = i;
      char c = ac1[k];
      switch(i % 5)
      {
      case 0: // '\0'
        c ^= 1;
        break;

      case 1: // '\001'
        c ^= 3;
        break;

      case 2: // '\002'
        c ^= 0x72;
        break;

      case 3: // '\003'
        c ^= 0x3b;
        break;

      default:
        c ^= 0x5c;
        break;
      }
      ac1[k] = c;
    }

    return new String(ac);
  }

  final Platform groupOwner;
  SchemaParticle children[];
  boolean spaced;
  boolean grouped;
}
