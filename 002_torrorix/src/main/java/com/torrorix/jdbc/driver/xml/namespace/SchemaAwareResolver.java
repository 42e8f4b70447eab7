package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.xmlseventh.util.Preconditions;

public class SchemaAwareResolver implements LibraryLocator
{
  public TypeLibrary findLibrary(String uri)
  {
    Preconditions.checkNotNull((Object) uri);

    // Never throws: any URI other than the XML Schema namespace gets a fresh, empty table.
    if(uri.equals("http://www.w3.org/2001/XMLSchema"))
    {
      return new XmlSchemaTypeLibrary();
    }

    return new ScopedNameTable(uri);
  }

}
