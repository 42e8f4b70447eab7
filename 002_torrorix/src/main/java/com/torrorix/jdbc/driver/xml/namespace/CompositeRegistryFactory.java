/*
 * Each createContext call pairs a freshly built context from the base factory with the one shared
 * registry made in the constructor. Every write to any returned context therefore also reaches
 * that shared registry.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.namespace.NamespacePrefixMapper;

public class CompositeRegistryFactory implements NamespaceContextFactory
{
  private PrefixRegistry sharedRegistry;
  private NamespaceContextFactory baseFactory;

  public CompositeRegistryFactory(NamespaceContextFactory baseAliases)
  {
    sharedRegistry = new NamespacePrefixMapper();
    baseFactory = baseAliases;
  }

  public PrefixRegistry createContext()
    throws MismatchException
  {
    return new CompositeRegistry(new PrefixRegistry[]
    {
      baseFactory.createContext(), sharedRegistry
    });
  }

  /**
   * Exposes the registry that accumulates writes from every context.
   */
  public PrefixRegistry getSharedRegistry()
  {
    return sharedRegistry;
  }

}
