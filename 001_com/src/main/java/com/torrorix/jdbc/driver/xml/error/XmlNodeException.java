/*
 * Message comes from a qualified name's toString or from plain text; a null name fails with
 * NullPointerException.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class XmlNodeException extends NestedException {
  public XmlNodeException (QualifiedName name) {
    super (name.toString ());
  }

  public XmlNodeException (String msg) {
    super (msg);
  }
};
