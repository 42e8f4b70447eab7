/*
 * Holds a minimum and maximum count that ElementStack hands out for the top of its stack, with
 * equality on both bounds and a text form.
 */
package com.torrorix.jdbc.driver.xml.fallback;

public class Cardinality {
  private int min;
  
  private int max;
  
  public Cardinality(int min, int max) {
    this.min = min;
    this.max = max;
  }
  
  public int getMax() {
    return this.max;
  }
  
  public int getMin() {
    return this.min;
  }
  
  /**
   * Equal only when both bounds match, so (1,1) equals (1,1) but not (1,2).
   */
  public boolean equals(Object target) {
    Cardinality candidate = (Cardinality)target;
    if (candidate.min == this.min && candidate.max == this.max)
      return true; 
    return false;
  }
  
  public String toString() {
    // Appends min, then max; a max of -1 adds no number, so (0,-1) prints only the 0 and the
    // decoded text around it.
    return (new StringBuffer(decode("")).append(this.min).append(decode("")).append((this.max == -1) ? "" : String.valueOf(this.max))).toString();
  }
  
  // Decodes an encoded string literal with a rotating XOR key.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 52;
          break;
        case 1:
          key = 126;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 28;
          break;
      } 
      chars[i] = (char)(chars[i] ^ key);
    } 
    return new String(chars);
  }
}
