/*
 * Checked exception whose message is the expected name, a separator from decodeString, then the
 * found name. Both names must be non-null, because toString is called on each. It reads the static
 * toggled field of XmlParseException.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class XmlMismatchException extends NestedException {
  public
  XmlMismatchException (
    QualifiedName expected,
    QualifiedName found
  ) {
    super(expected.toString() + decodeString("") + found.toString());
    if (XmlParseException.toggled) traceFlag = !traceFlag;
  }

  // Reverses the XOR masking applied to string literals
  private static String decodeString(String s) {
    // XORs each char with one of five constants picked by index mod 5; only the low 16 bits apply.
    char[] data = s.toCharArray();
    int x      = data.length;

    for (int i = 0; i < x; ++i) {
      switch(i % 5) {
        case 0: data[i] ^= 0x00120052; break;
        case 1: data[i] ^= 0x00120043; break;
        case 2: data[i] ^= 0x00120052; break;
        case 3: data[i] ^= 0x00120055; break;
        default: data[i] ^= 0x00120067;
      }
    }

    return new String(data);
  }
}
