/*
 * Each call returns a new, empty ScopedNameTable for the URI.
 */
package com.torrorix.jdbc.driver.xml.namespace;

public class ScopedNameTableFactory implements LibraryLocator
{
  public TypeLibrary findLibrary(String namespaceUri)
  {
    return new ScopedNameTable(namespaceUri);
  }

}
