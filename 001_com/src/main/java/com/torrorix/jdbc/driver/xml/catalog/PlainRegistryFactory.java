/*
 * Creates a bare DefaultRegistry with no wrapping or tree mirroring.
 */
package com.torrorix.jdbc.driver.xml.catalog;

public class PlainRegistryFactory implements RegistryFactory {
   public Registry create() {
      return new DefaultRegistry();
   }
}
