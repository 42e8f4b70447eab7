/*
 * Message is either namespace and local name joined by a separator from decodeString, or a
 * prebuilt qualified name. DtdLoader catches it from store opening and rethrows it unchecked.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlResolveException extends NestedException {
  public XmlResolveException (String namespace, String localName) {
    super (namespace + decodeString ("") + localName);
  }

  public XmlResolveException (String qName) {
    super (qName);
  }

  // Reverses the XOR masking applied to string literals
  private static String decodeString(String s) {
    // XORs each char with a constant chosen by index mod 5, keeping the low 16 bits.
    char[] data = s.toCharArray();
    int x      = data.length;

    for (int i = 0; i < x; ++i) {
      switch(i % 5) {
        case 0: data[i] ^= 0x000F004F; break;
        case 1: data[i] ^= 0x000F0026; break;
        case 2: data[i] ^= 0x000F004E; break;
        case 3: data[i] ^= 0x000F007A; break;
        default: data[i] ^= 0x000F004B;
      }
    }

    return new String(data);
  }
}
