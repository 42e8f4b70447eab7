/*
 * NestedException subtype offering empty, message, cause and message-plus-cause constructors.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlIoException extends NestedException {
  public XmlIoException() {
  }
  
  public XmlIoException(String msg) {
    super(msg);
  }

  public XmlIoException(Throwable cause) {
    super(cause);
  }

  public XmlIoException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
