/*
 * Base for schema particles. It holds the owning Platform and a bracketed flag that applyBrackets
 * uses to wrap rendered text in square brackets. describe returns fixed text, and SchemaGroup
 * overrides it.
 */
package com.torrorix.jdbc.driver.xml;

abstract class SchemaParticle
{

  /**
   * Delegates with bracketed set to false, so text from particles built this way is never wrapped.
   */
  SchemaParticle(Platform syntaxparser)
  {
    this(syntaxparser, false);
  }

  SchemaParticle(Platform syntaxparser, boolean flag)
  {
    owner = syntaxparser;
    bracketed = flag;
  }

  /**
   * For example, a bracketed particle given "a b" returns "[a b]"; otherwise the input comes back
   * unchanged.
   */
  protected String applyBrackets(String s)
  {
    if(bracketed)
      return (new StringBuffer("[")).append(s).append("]").toString();
    else
      return s;
  }

  String describe()
  {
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
        c ^= 0x63;
        break;

      case 1: // '\001'
        c ^= 0x36;
        break;

      case 2: // '\002'
        c ^= 0x11;
        break;

      case 3: // '\003'
        c ^= 0x37;
        break;

      default:
        c ^= 0x1a;
        break;
      }
      ac1[k] = c;
    }

    return new String(ac);
  }

  final Platform owner;
  boolean bracketed;
}
