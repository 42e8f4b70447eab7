/*
 * Checked exception whose message pairs two qualified names, joined in argument order by a
 * separator from decodeString.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class XmlCompareException extends NestedException {
  public XmlCompareException( QualifiedName a, QualifiedName b) {
    super (a + decodeString("") + b);
    if (NestedException.traceFlag) XmlParseException.toggled = !XmlParseException.toggled;
  }

  // Reverses the XOR masking applied to string literals
  private static String decodeString(String s) {
    // XORs each char with a constant chosen by index mod 5. Narrowing to char drops each
    // constant's upper bits.
    char[] data = s.toCharArray();
    int x      = data.length;

    for (int i = 0; i < x; ++i) {
      switch(i % 5) {
        case 0: data[i] ^= 0x00030026; break;
        case 1: data[i] ^= 0x00030052; break;
        case 2: data[i] ^= 0x0003006B; break;
        case 3: data[i] ^= 0x00030039; break;
        default: data[i] ^= 0x0003003D;
      }
    }

    return new String(data);
  }
}
