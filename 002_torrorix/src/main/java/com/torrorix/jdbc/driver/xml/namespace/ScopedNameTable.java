/*
 * A type library for one namespace URI whose named items are grouped per owner object. Each owner
 * key maps to its own local-name table, created on the first defineType for that owner. Lookups
 * need both owner and local name, so one local name may be defined under different owners without
 * clashing.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.QueryException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;
import com.torrorix.xmlseventh.util.Preconditions;
import java.util.HashMap;
import java.util.Map;

public class ScopedNameTable implements TypeLibrary
{
  private String name;
  private Map scopes;

  ScopedNameTable(String namespaceUri)
  {
    scopes = new HashMap();
    Preconditions.checkNotNull((Object) namespaceUri);
    name = namespaceUri;
  }

  public void defineType(Object owner, NamedItem type)
    throws QueryException
  {
    Preconditions.checkNotNull(owner);
    Preconditions.checkNotNull(type);

    Map scope = (Map) scopes.get(owner);
    // Owners are map keys, so owners equal by equals and hashCode share one scope.
    if (scope == null)
    {
      scope = new HashMap();
      scopes.put(owner, scope);
    }

    // A second definition of a local name under the same owner throws QueryException and keeps the
    // first.
    if (scope.containsKey(type.getLocalName()))
    {
      throw new QueryException(type.getLocalName());
    }

    scope.put(type.getLocalName(), type);
  }

  public NamedItem resolveType(Object region, String name)
    throws NamingException, SchemaException
  {
    Preconditions.checkNotNull(region);
    Preconditions.checkNotNull((Object) name);

    NamedItem type;
    type = (NamedItem) scopeOf(region).get(name);

    // An unknown owner already threw SchemaException in scopeOf; only an unknown name within a
    // known owner reaches here.
    if (type == null)
    {
      throw new NamingException(name);
    }

    return type;
  }

  public boolean isTypeKey(Object owner)
  {
    return scopes.containsKey(owner);
  }

  public boolean hasType(Object object, String string)
    throws SchemaException
  {
    try
    {
      resolveType(object, string);
    }
    catch (NamingException ex)
    {
      return false;
    }

    return true;
  }

  private Map scopeOf(Object owner)
    throws SchemaException
  {
    Preconditions.checkNotNull(owner);
    Map scope = (Map) scopes.get(owner);
    if (scope == null)
    {
      throw new SchemaException(owner.toString());
    }

    return scope;
  }

  public String[] listTypeNames(Object key)
    throws SchemaException
  {
    Preconditions.checkNotNull(key);
    return (String[]) scopeOf(key).keySet().toArray(new String[0]);
  }

  public NamedItem[] listTypes(Object key)
    throws SchemaException
  {
    Preconditions.checkNotNull(key);
    return(NamedItem[]) scopeOf(key).values().toArray(new NamedItem[0]);
  }

  public String getNamespaceUri()
  {
    return name;
  }
}
