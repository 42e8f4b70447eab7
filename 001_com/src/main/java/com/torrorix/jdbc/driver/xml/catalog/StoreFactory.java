/*
 * Produces the Store for a name, or fails with XmlParseException.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlParseException;

public interface StoreFactory {
   public Store open(String name)
      throws XmlParseException;
}
