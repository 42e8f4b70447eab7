/*
 * NestedException subtype with empty, message, cause and message-plus-cause constructors, adding
 * no state of its own.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.xmlfourth.exception.NestedException;

public class XmlTypeException extends NestedException {
  public XmlTypeException() {
  }
    
  public XmlTypeException(String msg) {
    super(msg);
  }
    
  public XmlTypeException(Throwable cause) {
    super(cause);
  }
    
  public XmlTypeException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
