/*
 * Keeps three hash maps consistent: libraries by namespace URI, prefix-to-URI bindings, and the
 * reverse URI-to-prefixes sets. A prefix can be bound only to a URI whose library was added first,
 * and libraries are never removed, so a bound prefix always resolves to a library. Lookups of
 * unknown names throw checked exceptions rather than returning null.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.NamingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.SchemaException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.util.Preconditions;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PrefixRegistry2 implements PrefixRegistry
{
  /** Namespace URI -> type library. */
  private Map aliases;
  /** Prefix -> Namespace maps. */
  private Map prefixToNamespace;
  /** Namespace -> Set of prefixes */
  private Map namespaceToPrefixes;

  /**
   * Array view of the libraries, built lazily by getNamespaces and cleared by addNamespace.
   */
  private TypeLibrary[] aliasCache;

  public PrefixRegistry2()
  {
    aliases = new HashMap();
    prefixToNamespace = new HashMap();
    namespaceToPrefixes = new HashMap();
  }

  public TypeLibrary getNamespace(String name) throws MissingNameException
  {
    try
    {
      // The LookupException branch is treated as impossible because bindPrefix accepted the URI
      // only after its library was added.
      return findNamespace(getUriForPrefix(name));
    }
    catch (LookupException ex)
    {
      throw new NestedRuntimeException("Should not occur", ex);
    }
  }

  public TypeLibrary findNamespace(String namespaceUri) throws LookupException
  {
    if (aliases.containsKey(namespaceUri))
    {
      return (TypeLibrary) aliases.get(namespaceUri);
    }

    throw new LookupException(namespaceUri);
  }

  public String getUriForPrefix(String name) throws MissingNameException
  {
    if (prefixToNamespace.containsKey(name))
    {
      return (String) prefixToNamespace.get(name);
    }
    throw new MissingNameException(name);
  }

  public String findPrefixForUri(String uri) throws LookupException
  {
    // Throws LookupException when no prefix is bound to the URI. The choice among several
    // prefixes follows HashSet order and is arbitrary.
    String[] prefixes = listPrefixesFor(uri);

    return prefixes.length == 0 ? null : prefixes[0];
  }

  public Set collectNames(Object Object, String typeName)
  {
    Set set = new HashSet();
    // A library counts when resolveType finds typeName in the given owner's scope; both lookup
    // failures are skipped, so the set is empty, never null, when nothing matches.
    for (int loop = 0; loop < getNamespaces().length; loop++)
    {
      TypeLibrary library = getNamespaces()[loop];
      try
      {
        library.resolveType(Object, typeName);
        set.add(library.getNamespaceUri());
      }
      catch (NamingException dummy)
      {
      }
      catch (SchemaException dummy)
      {
      }
    }

    return set;
  }

  public TypeLibrary[] getNamespaces()
  {
    if (aliasCache == null)
    {
      // The same array instance is handed to every caller until the next addNamespace resets the
      // cache.
      aliasCache = (TypeLibrary[]) aliases.values().toArray(new
        TypeLibrary[aliases.size()]);
    }

    return aliasCache;
  }

  public String[] listPrefixes()
  {
    return (String[]) prefixToNamespace.keySet().toArray(new
      String[prefixToNamespace.keySet().size()]);
  }

  public boolean hasPrefix(String name)
  {
    try
    {
      getNamespace(name);
      return true;
    }
    catch (MissingNameException ex)
    {
    }

    return false;
  }

  public boolean isUriBound(String name)
  {
    try
    {
      findNamespace(name);
      return true;
    }
    catch (LookupException ex)
    {
    }

    return false;
  }

  public void addNamespace(TypeLibrary type) throws MismatchException
  {
    Preconditions.checkNotNull(type);
    // A URI may be added only once; a second library for it is rejected, not replaced.
    if (aliases.containsKey(type.getNamespaceUri()))
    {
      throw new MismatchException(type.getNamespaceUri());
    }

    aliases.put(type.getNamespaceUri(), type);
    aliasCache = null;
  }

  public void bindPrefix(String name, String mapping)
    throws
    LookupException,
    MismatchException
  {
    Preconditions.checkNotNull((Object) mapping);
    Preconditions.checkNotNull((Object) name);

    //Is the name already bound?
    if (prefixToNamespace.containsKey(name))
    {
      throw new MismatchException(name);
    }

    //Is the namespace undefined?
    if (!aliases.containsKey(mapping))
    {
      throw new LookupException(mapping);
    }

    // Example: after addNamespace for urn:a, bindPrefix("p", "urn:a") stores p -> urn:a and
    // creates the set {p}. A later bindPrefix("q", "urn:a") adds q to that set, while
    // bindPrefix("p", "urn:b") throws MismatchException because p is taken.
    prefixToNamespace.put(name, mapping);

    if (!namespaceToPrefixes.containsKey(mapping))
    {
      namespaceToPrefixes.put(mapping, new HashSet());
    }
    ((Set) namespaceToPrefixes.get(mapping)).add(name);
  }

  public void removeBinding(String name)
    throws MissingNameException
  {
    Preconditions.checkNotNull((Object) name);

    //Is the name bound?
    if (prefixToNamespace.containsKey(name))
    {
      String remove = (String) prefixToNamespace.remove(name);
      Set set = (Set) namespaceToPrefixes.get(remove);
      set.remove(name);
      // Dropping the empty set makes listPrefixesFor, and so findPrefixForUri, throw
      // LookupException again for that URI instead of returning an empty array.
      if (set.isEmpty())
      {
        namespaceToPrefixes.remove(remove);
      }
    }
    else
    {
      throw new MissingNameException(name);
    }
  }

  public String[] listPrefixesFor(String mapping) throws LookupException
  {
    if (namespaceToPrefixes.containsKey(mapping))
    {
      return(String[]) ((Set) namespaceToPrefixes.get(mapping)).toArray(new String[0]);
    }

    throw new LookupException(mapping);
  }
}
