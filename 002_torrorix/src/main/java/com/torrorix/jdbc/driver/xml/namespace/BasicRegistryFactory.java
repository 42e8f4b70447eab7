/*
 * Each createContext call returns a new, empty PrefixRegistry2, so no two contexts share state.
 */
package com.torrorix.jdbc.driver.xml.namespace;

public class BasicRegistryFactory implements NamespaceContextFactory
{
  public PrefixRegistry createContext()
  {
    return new PrefixRegistry2();
  }
}
