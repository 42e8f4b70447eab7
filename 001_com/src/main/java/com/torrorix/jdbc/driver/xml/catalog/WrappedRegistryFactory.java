/*
 * Each call wraps a new DefaultRegistry in a FallbackCatalog, without tree mirroring.
 */
package com.torrorix.jdbc.driver.xml.catalog;

public class WrappedRegistryFactory implements RegistryFactory {
   public Registry create() {
      return new FallbackCatalog(new DefaultRegistry());
   }
}
