/*
 * NestedException subtype with empty, message, cause and message-plus-cause constructors, adding
 * no state of its own.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlStateException extends NestedException {
  public XmlStateException() {
  }

  public XmlStateException(String msg) {
    super(msg);
  }

  public XmlStateException(Throwable cause) {
    super(cause);
  }

  public XmlStateException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
