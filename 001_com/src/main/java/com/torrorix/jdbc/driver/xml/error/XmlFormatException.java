/*
 * Carries only a message text; no constructor takes a cause.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlFormatException extends NestedException {
  public XmlFormatException (String text) {
    super (text);
  }
}
