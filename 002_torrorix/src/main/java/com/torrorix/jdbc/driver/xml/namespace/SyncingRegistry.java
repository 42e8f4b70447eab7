/*
 * Pushes namespaces in the opposite direction from SyncedRegistry. Each library added through it
 * is also added to the schema when the schema lacks its URI, and every other method delegates
 * unchanged to the wrapped registry.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import java.util.Set;

public class SyncingRegistry implements PrefixRegistry
{
  private PrefixRegistry registry;
  private Schema schema;

  public SyncingRegistry(PrefixRegistry registry, Schema schema)
  {
    // Neither argument is checked; a null fails only on first use.
    this.registry = registry;
    this.schema = schema;
  }

  public void addNamespace(TypeLibrary type) throws MismatchException
  {
    // The registry is updated first, so a MismatchException from it leaves the schema untouched.
    // The hasNamespace check keeps a URI the schema already holds from being added a second time.
    registry.addNamespace(type);
    if (!schema.hasNamespace(type.getNamespaceUri()))
    {
      schema.addNamespace(type);
    }
  }

  public TypeLibrary findNamespace(String namespaceUri) throws LookupException
  {
    return registry.findNamespace(namespaceUri);
  }

  public String findPrefixForUri(String uri) throws LookupException
  {
    return registry.findPrefixForUri(uri);
  }

  public Set collectNames(Object Object, String typeName)
  {
    return registry.collectNames(Object, typeName);
  }

  public TypeLibrary[] getNamespaces()
  {
    return registry.getNamespaces();
  }

  public String[] listPrefixes()
  {
    return registry.listPrefixes();
  }

  public boolean hasPrefix(String name)
  {
    return registry.hasPrefix(name);
  }

  public boolean isUriBound(String name)
  {
    return registry.isUriBound(name);
  }

  public void bindPrefix(String name, String mapping)
    throws
    LookupException,
    MismatchException
  {
    // Prefix bindings stay in the wrapped registry and are not copied to the schema.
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
