/*
 * Checked exception extending NestedException, with the usual empty, message, cause and
 * message-plus-cause constructors.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlDeclException extends NestedException {
  public XmlDeclException() {
  }

  public XmlDeclException(String msg) {
    super(msg);
  }

  public XmlDeclException(Throwable cause) {
    super(cause);
  }

  public XmlDeclException(String msg, Throwable cause) {
    super(msg, cause);
  }


}
