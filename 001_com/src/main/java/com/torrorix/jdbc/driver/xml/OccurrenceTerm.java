/*
 * Pairs a SchemaGroup with an integer count and the Platform that owns it. toString wraps the
 * group's own text between two fixed strings produced by a private helper.
 */
package com.torrorix.jdbc.driver.xml;

class OccurrenceTerm
{

  OccurrenceTerm(Platform syntaxparser, int i, SchemaGroup schemagroup)
  {
    owner = syntaxparser;
    occurrences = i;
    term = schemagroup;
  }

  public String toString()
  {
    return (new StringBuffer(decodeText(""))).append(term.toString()).append(decodeText("")).toString();
  }

  /**
   * Each character is XORed with one of five keys chosen by its index modulo 5, so applying the
   * helper twice gives back the input; an empty input gives an empty string.
   */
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
        c ^= 5;
        break;

      case 1: // '\001'
        c ^= 0x29;
        break;

      case 2: // '\002'
        c ^= 0x36;
        break;

      case 3: // '\003'
        c ^= 0x22;
        break;

      default:
        c ^= 0x5f;
        break;
      }
      ac1[k] = c;
    }

    return new String(ac);
  }

  int occurrences;
  SchemaGroup term;
  final Platform owner;
}
