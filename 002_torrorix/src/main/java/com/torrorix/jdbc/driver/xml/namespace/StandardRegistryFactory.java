/*
 * Each call stacks a new PrefixRegistry2 under a SyncingRegistry, which copies added namespaces
 * into the schema, then FallbackPrefixRegistry and ScopedPrefixRegistry.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.schema3.Schema;

public class StandardRegistryFactory implements NamespaceContextFactory
{
  private Schema aliases;

  public StandardRegistryFactory(Schema libs)
  {
    aliases = libs;
  }

  public PrefixRegistry createContext()
  {
    return new ScopedPrefixRegistry(
      new FallbackPrefixRegistry(
      new SyncingRegistry(new PrefixRegistry2(), aliases)));
  }
}
