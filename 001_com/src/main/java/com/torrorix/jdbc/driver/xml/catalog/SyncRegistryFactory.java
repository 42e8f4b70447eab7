/*
 * Each create builds a new DefaultRegistry, wraps it so registrations are mirrored into the shared
 * node tree, then wraps that in a FallbackCatalog.
 */
package com.torrorix.jdbc.driver.xml.catalog;

public class SyncRegistryFactory implements RegistryFactory {
   private com.torrorix.jdbc.driver.xml.tree.NodeTree registry;

   public SyncRegistryFactory(com.torrorix.jdbc.driver.xml.tree.NodeTree registry) {
      this.registry = registry;
   }

   public Registry create() {
      return new FallbackCatalog(
              new SyncRegistry(
                      new DefaultRegistry(), this.registry));
   }
}
