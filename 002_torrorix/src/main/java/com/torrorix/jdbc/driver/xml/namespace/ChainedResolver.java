/*
 * Finds a type library for a namespace URI by asking the schema first. Only when the schema throws
 * LookupException does it ask the fallback locator, and a LookupException from the fallback
 * reaches the caller.
 */
package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.xmlseventh.util.Preconditions;

public class ChainedResolver implements LibraryLocator
{
  private Schema primary;
  private LibraryLocator fallback;

  public ChainedResolver(Schema schema, LibraryLocator locator)
  {
    Preconditions.checkNotNull(schema);
    Preconditions.checkNotNull(locator);
    primary = schema;
    fallback = locator;
  }

  public TypeLibrary findLibrary(String namespaceUri)
    throws LookupException
  {
    TypeLibrary tab = null;

    try
    {
      tab = primary.getNamespace(namespaceUri);
    }
    catch (LookupException dummy)
    {
      tab = fallback.findLibrary(namespaceUri);
    }

    return tab;
  }
}
