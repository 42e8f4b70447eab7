/*
 * Each call returns a new PrefixRegistry2 wrapped in a FallbackPrefixRegistry, with no schema.
 */
package com.torrorix.jdbc.driver.xml.namespace;

public class ValidatingRegistryFactory implements NamespaceContextFactory
{
  public PrefixRegistry createContext()
  {
    return new FallbackPrefixRegistry(new PrefixRegistry2());
  }
}
