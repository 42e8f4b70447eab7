/*
 * Decorates a prefix registry so it picks up the schema's namespaces lazily. Before addNamespace,
 * bindPrefix, findNamespace, isUriBound, getNamespaces and collectNames, it registers every schema
 * library whose URI the wrapped registry lacks. The remaining methods delegate without syncing, so
 * prefix lookups see only what earlier synced calls added.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.xmlseventh.util.Preconditions;
import java.util.Set;

public class SyncedRegistry implements PrefixRegistry
{
  private PrefixRegistry registry;
  private Schema aliases;

  public SyncedRegistry(PrefixRegistry registry, Schema aliases)
  {
    Preconditions.checkNotNull(aliases);
    Preconditions.checkNotNull(registry);
    this.registry = registry;
    this.aliases = aliases;
  }

  public TypeLibrary findNamespace(String namespaceUri) throws LookupException
  {
    syncAliases();
    return registry.findNamespace(namespaceUri);
  }

  public Set collectNames(Object Object, String typeName)
  {
    syncAliases();
    return registry.collectNames(Object, typeName);
  }

  public void addNamespace(TypeLibrary type) throws MismatchException
  {
    // With a PrefixRegistry2 inside, a type whose URI the schema already holds is registered by
    // the sync, so the explicit add then throws MismatchException.
    syncAliases();
    registry.addNamespace(type);
  }

  public boolean hasPrefix(String name)
  {
    return registry.hasPrefix(name);
  }

  /** Adds every schema namespace not yet known to the wrapped registry. */
  private void syncAliases()
  {
    TypeLibrary[] namespaces = aliases.getNamespaces();

    for (int loop = 0; loop < namespaces.length; loop++)
    {
      // Calls the wrapped registry's isUriBound, not this class's, so the check does not re-enter
      // syncAliases.
      if (!registry.isUriBound(namespaces[loop].getNamespaceUri()))
      {
        try
        {
          // A MismatchException is ignored so one rejected library does not stop the rest of the
          // loop.
          registry.addNamespace(namespaces[loop]);
        }
        catch (MismatchException ex)
        {
        }
      }
    }
  }

  public boolean isUriBound(String name)
  {
    syncAliases();
    return registry.isUriBound(name);
  }

  public String findPrefixForUri(String uri) throws LookupException
  {
    return registry.findPrefixForUri(uri);
  }

  public String[] listPrefixes()
  {
    return registry.listPrefixes();
  }

  public TypeLibrary[] getNamespaces()
  {
    syncAliases();
    return registry.getNamespaces();
  }

  public void bindPrefix(String name, String mapping)
    throws
    LookupException,
    MismatchException
  {
    // Syncing first lets a prefix bind to a namespace the schema gained after construction, which
    // PrefixRegistry2 would otherwise reject as unknown.
    syncAliases();
    registry.bindPrefix(name, mapping);
  }

  public String[] listPrefixesFor(String mapping) throws LookupException
  {
    return registry.listPrefixesFor(mapping);
  }

  public TypeLibrary getNamespace(String name) throws MissingNameException
  {
    return registry.getNamespace(name);
  }

  public String getUriForPrefix(String name) throws MissingNameException
  {
    return registry.getUriForPrefix(name);
  }

  public void removeBinding(String name) throws MissingNameException
  {
    registry.removeBinding(name);
  }
}
