/*
 * A prefix registry that holds nothing. The three mutators return at once without effect, the two
 * boolean queries always answer false, and every other query returns null instead of throwing.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import java.util.Set;

public class NullRegistry implements PrefixRegistry
{
  public void addNamespace(TypeLibrary type) throws MismatchException
  {
  }

  public void bindPrefix(String name, String mapping)
    throws
    LookupException,
    MismatchException
  {
  }

  public boolean hasPrefix(String name)
  {
    return false;
  }

  public boolean isUriBound(String name)
  {
    return false;
  }

  /**
   * Where PrefixRegistry2 throws LookupException or MissingNameException for an unknown name,
   * these lookups return null, so callers must null-check results, arrays included.
   */
  public String findPrefixForUri(String uri) throws LookupException
  {
    return null;
  }

  public String[] listPrefixesFor(String mapping) throws LookupException
  {
    return null;
  }

  public String[] listPrefixes()
  {
    return null;
  }

  public TypeLibrary[] getNamespaces()
  {
    return null;
  }

  public TypeLibrary getNamespace(String name) throws MissingNameException
  {
    return null;
  }

  public TypeLibrary findNamespace(String namespaceUri) throws LookupException
  {
    return null;
  }

  public String getUriForPrefix(String name) throws MissingNameException
  {
    return null;
  }

  public void removeBinding(String name) throws MissingNameException
  {
  }

  public Set collectNames(Object Object, String typeName)
  {
    return null;
  }
}
