/*
 * Takes only a qualified name, whose toString becomes the message; a null name fails.
 */
package com.torrorix.jdbc.driver.xml.error;

import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.xmlfourth.exception.NestedException;

public class XmlValueException extends NestedException {
  public XmlValueException (QualifiedName name) {
    super (name.toString ());
  }
}
