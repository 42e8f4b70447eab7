/*
 * Decorates a prefix registry by printing to standard output around each bindPrefix and
 * removeBinding call. It prints the alias's current binding, then the call itself, then the
 * binding afterwards. Every other method passes straight through to the wrapped registry with no
 * output.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import java.util.Set;

public class LoggingRegistry implements PrefixRegistry
{
  private PrefixRegistry registry;

  public LoggingRegistry(PrefixRegistry registry)
  {
    this.registry = registry;
  }

  public void addNamespace(TypeLibrary type) throws MismatchException
  {
    registry.addNamespace(type);
  }

  public void bindPrefix(String name, String mapping)
    throws
    LookupException,
    MismatchException
  {
    // Printed before delegating, so the log shows the state the call started from; if the wrapped
    // call throws, the after-line is never printed. Example: bindPrefix("p", "urn:a") on an
    // unbound p prints Alias "p" => null, then addPrefixMapping("p", "urn:a"), then Alias "p" =>
    // "urn:a".
    logAlias(name);
    System.out.println(new StringBuffer("addPrefixMapping(").append(quote(name)).
                       append(", \"").append(mapping).append("\")").toString());
    registry.bindPrefix(name, mapping);
    logAlias(name);
  }

  private String quote(String name)
  {
    // Null and empty prefixes both print as <default>; any other name is printed in double quotes.
    return (name == null || name.length() == 0) ? "<default>" : new
      StringBuffer("\"").append(name).append("\"").toString();
  }

  private void logAlias(String name)
  {
    try
    {
      // getNamespace is reached only after hasPrefix returned true through the same wrapped
      // registry, which is why a MissingNameException here is treated as impossible and turned
      // into an unchecked exception.
      System.out.println(new StringBuffer("Alias ").append(quote(name)).append(" => ").append(hasPrefix(name) ? new StringBuffer("\"").append(getNamespace(name).getNamespaceUri()).
                           append("\"").toString() : "null").toString());
    } catch (MissingNameException ex)
    {
      throw new NestedRuntimeException("Should not occur");
    }
    System.out.flush();
  }

  public boolean hasPrefix(String name)
  {
    return registry.hasPrefix(name);
  }

  public boolean isUriBound(String name)
  {
    return registry.isUriBound(name);
  }

  public String findPrefixForUri(String uri) throws LookupException
  {
    return registry.findPrefixForUri(uri);
  }

  public String[] listPrefixesFor(String mapping) throws LookupException
  {
    return registry.listPrefixesFor(mapping);
  }

  public String[] listPrefixes()
  {
    return registry.listPrefixes();
  }

  public TypeLibrary[] getNamespaces()
  {
    return registry.getNamespaces();
  }

  public TypeLibrary getNamespace(String name) throws MissingNameException
  {
    return registry.getNamespace(name);
  }

  public TypeLibrary findNamespace(String namespaceUri) throws LookupException
  {
    return registry.findNamespace(namespaceUri);
  }

  public String getUriForPrefix(String name) throws MissingNameException
  {
    return registry.getUriForPrefix(name);
  }

  public void removeBinding(String name) throws MissingNameException
  {
    logAlias(name);
    System.out.println(new StringBuffer("removePrefixMapping(").append(quote(name)).
                       append(")").toString());
    registry.removeBinding(name);
    logAlias(name);
  }

  public Set collectNames(Object Object, String typeName)
  {
    return registry.collectNames(Object, typeName);
  }
}
