/*
 * Four standard constructors, plus a public static toggled field that XmlCompareException flips
 * and XmlMismatchException reads.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlParseException extends NestedException {
  public XmlParseException() {
  }

  public XmlParseException(String msg) {
    super(msg);
  }

  public XmlParseException(Throwable cause) {
    super(cause);
  }

  public XmlParseException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public static boolean toggled;
}
