/*
 * Builds a new PrefixRegistry2 per call and registers each namespace the schema reports at that
 * moment, then lets the assigner bind prefixes. Later schema additions do not reach a returned
 * context.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.xmlseventh.util.Preconditions;

public class PopulatingRegistryFactory implements NamespaceContextFactory
{
  private Schema aliases;
  private PrefixAssigner populator;

  public PopulatingRegistryFactory(Schema aliases, PrefixAssigner populator)
  {
    Preconditions.checkNotNull(aliases);
    Preconditions.checkNotNull(populator);
    this.aliases = aliases;
    this.populator = populator;
  }

  public PrefixRegistry createContext()
    throws MismatchException
  {
    PrefixRegistry context;

    context = new BasicRegistryFactory().createContext();

    TypeLibrary[] namespaces = aliases.getNamespaces();

    for (int loop = 0; loop < namespaces.length; loop++)
    {
      context.addNamespace(namespaces[loop]);
    }

    // Runs after the loop because PrefixRegistry2 rejects a prefix bound to a URI not yet added.
    populator.assignPrefixes(context);

    return context;
  }
}
