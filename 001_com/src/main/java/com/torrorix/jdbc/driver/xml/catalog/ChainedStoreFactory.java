/*
 * Opens stores by first asking a node tree for a handler registered under the name, and only if
 * that lookup throws XmlParseException does it hand the name to a fallback factory. Both
 * collaborators must be non-null at construction.
 */
package com.torrorix.jdbc.driver.xml.catalog;

import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.xmlseventh.util.Preconditions;

public class ChainedStoreFactory implements StoreFactory {
   private com.torrorix.jdbc.driver.xml.tree.NodeTree registry;
   private StoreFactory fallback;

   public ChainedStoreFactory(com.torrorix.jdbc.driver.xml.tree.NodeTree registry, StoreFactory fallback)
   {
      Preconditions.checkNotNull(registry);
      Preconditions.checkNotNull(fallback);
      this.registry = registry;
      this.fallback = fallback;
   }

   public Store open(String name)
      throws XmlParseException
   {
      try {
        return this.registry.getHandler(name);
      } catch (XmlParseException e) {
         // Failures from the fallback propagate to the caller unchanged.
         return this.fallback.open(name);
      }
   }
}
