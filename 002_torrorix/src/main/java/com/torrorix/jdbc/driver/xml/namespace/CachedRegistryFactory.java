/*
 * Builds a fresh PrefixRegistry2 per call and wraps it in a SyncedRegistry, which pulls namespaces
 * from the schema given at construction, and then in a ScopedPrefixRegistry.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;

public class CachedRegistryFactory implements NamespaceContextFactory
{
  private Schema aliases;

  public CachedRegistryFactory(Schema libs)
  {
    aliases = libs;
  }

  public PrefixRegistry createContext()
    throws MismatchException
  {
    return new ScopedPrefixRegistry(new SyncedRegistry(
      new BasicRegistryFactory().createContext(), aliases));
  }
}
