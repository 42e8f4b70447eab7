/*
 * NestedException subtype with empty, message, cause and message-plus-cause constructors, adding
 * no state of its own.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlSchemaException extends NestedException {
  public XmlSchemaException() {
  }

  public XmlSchemaException(String msg) {
    super(msg);
  }

  public XmlSchemaException(Throwable cause) {
    super(cause);
  }

  public XmlSchemaException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
