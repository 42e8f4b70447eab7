/*
 * Checked exception extending NestedException, with empty, message, cause and message-plus-cause
 * constructors.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlEntityException extends NestedException {
  public XmlEntityException() {
  }

  public XmlEntityException(String msg) {
    super(msg);
  }

  public XmlEntityException(Throwable cause) {
    super(cause);
  }

  public XmlEntityException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
