/*
 * Checked exception built from a message, a cause, both, or an element name. The name forms use
 * the bare local name when the namespace is empty; otherwise the namespace and local name are
 * joined by a separator from decodeString.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.jdbc.driver.xml.catalog.Named;
import com.torrorix.xmlfourth.exception.NestedException;

public class XmlAttributeException extends NestedException {
  public XmlAttributeException() {
  }

  public XmlAttributeException(String msg) {
    super(msg);
  }

  public XmlAttributeException(Throwable cause) {
    super(cause);
  }

  public XmlAttributeException(Named name) {
    this(name.getLocalName(), name.getNamespace());
  }

  /**
   * The namespace must be non-null, since length() is called on it.
   */
  public XmlAttributeException(String namespace, String localName) {
    this((namespace.length() == 0)
         ? localName
         : namespace + decodeString("") + localName);
  }

  public XmlAttributeException(String msg, Throwable cause) {
    super(msg, cause);
  }

  // Reverses the XOR masking applied to string literals
  private static String decodeString(String s) {
    // XORs each char with one of five constants chosen by index mod 5, keeping only their low 16
    // bits.
    char[] data = s.toCharArray();
    int x      = data.length;

    for (int i = 0; i < x; ++i) {
      switch(i % 5) {
        case 0: data[i] ^= 0x00070070; break;
        case 1: data[i] ^= 0x0007005B; break;
        case 2: data[i] ^= 0x00070070; break;
        case 3: data[i] ^= 0x0007005F; break;
        default: data[i] ^= 0x00070065;
      }
    }

    return new String(data);
  }
}
