/*
 * Wraps another locator. A LookupException for the empty URI is turned into a result, and any
 * other is rethrown.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.xmlseventh.util.Preconditions;

public class FallbackResolver implements LibraryLocator
{
  private LibraryLocator delegate;

  public FallbackResolver(LibraryLocator locator)
  {
    Preconditions.checkNotNull(locator);
    delegate = locator;
  }

  public TypeLibrary findLibrary(String namespaceUri)
    throws LookupException
  {
    try
    {
      return delegate.findLibrary(namespaceUri);
    }
    catch (LookupException ex)
    {
      //The empty namespace gets a plain table instead
      if (namespaceUri.length() == 0)
      {
        // A new, empty table is built on each such failure, so types defined in one are not seen
        // through the next.
        return new ScopedNameTable(namespaceUri);
      }
      throw ex;
    }
  }
}
