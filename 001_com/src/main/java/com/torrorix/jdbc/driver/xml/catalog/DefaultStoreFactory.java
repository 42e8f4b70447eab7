/*
 * Every call opens a new, empty MapStore and never fails.
 */
package com.torrorix.jdbc.driver.xml.catalog;

public class DefaultStoreFactory implements StoreFactory {
   public Store open(String name) {
      return new MapStore(name);
   }
}
