/*
 * Fans one prefix registry out over an array of registries. addNamespace, bindPrefix and
 * removeBinding are applied to every element in array order, while each query is answered by the
 * first element alone, so later elements are written but never read here.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import java.util.Set;

public class CompositeRegistry implements PrefixRegistry
{
  private PrefixRegistry[] registries;

  /**
   * The array reference is stored as given, without copying. It must hold at least one registry,
   * because every query indexes element 0.
   */
  CompositeRegistry(PrefixRegistry[] arrays)
  {
    registries = arrays;
  }

  public void addNamespace(TypeLibrary type) throws MismatchException
  {
    // If one element throws, the loop stops there: earlier elements keep the change and later ones
    // never see it.
    for (int loop=0;loop < registries.length;loop++)
    {
      registries[loop].addNamespace(type);
    }
  }

  public void bindPrefix(String name, String mapping)
    throws
    LookupException,
    MismatchException
  {
    for (int loop=0;loop < registries.length;loop++)
    {
      registries[loop].bindPrefix(name, mapping);
    }
  }

  public boolean hasPrefix(String name)
  {
    return registries[0].hasPrefix(name);
  }

  public boolean isUriBound(String name)
  {
    return registries[0].isUriBound(name);
  }

  public String findPrefixForUri(String uri) throws LookupException
  {
    return registries[0].findPrefixForUri(uri);
  }

  public String[] listPrefixesFor(String mapping) throws LookupException
  {
    return registries[0].listPrefixesFor(mapping);
  }

  public String[] listPrefixes()
  {
    return registries[0].listPrefixes();
  }

  public TypeLibrary[] getNamespaces()
  {
    return registries[0].getNamespaces();
  }

  public TypeLibrary getNamespace(String name) throws MissingNameException
  {
    return registries[0].getNamespace(name);
  }

  public TypeLibrary findNamespace(String namespaceUri) throws LookupException
  {
    return registries[0].findNamespace(namespaceUri);
  }

  public String getUriForPrefix(String name) throws MissingNameException
  {
    return registries[0].getUriForPrefix(name);
  }

  public void removeBinding(String name) throws MissingNameException
  {
    for (int loop=0;loop < registries.length;loop++)
    {
      registries[loop].removeBinding(name);
    }
  }

  public Set collectNames(Object Object, String typeName)
  {
    return registries[0].collectNames(Object, typeName);
  }
}
