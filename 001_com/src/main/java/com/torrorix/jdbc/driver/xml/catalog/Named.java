/*
 * Something identified by a namespace together with a local name.
 */
package com.torrorix.jdbc.driver.xml.catalog;

public interface Named {
   public String getNamespace();
   public String getLocalName();
}
