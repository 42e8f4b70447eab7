/*
 * NestedException subtype with empty, message, cause and message-plus-cause constructors, adding
 * no state of its own.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlWrapException extends NestedException {
  public XmlWrapException() {
  }
  
  public XmlWrapException(String msg) {
    super(msg);
  }

  public XmlWrapException(Throwable cause) {
    super(cause);
  }

  public XmlWrapException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
