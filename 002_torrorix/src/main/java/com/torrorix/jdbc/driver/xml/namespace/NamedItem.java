package com.torrorix.jdbc.driver.xml.namespace;

/**
 * An item identified by its qualified name, i.e. its namespace URI and its
 * local name.
 */
public interface NamedItem
{
  String getLocalName();
  String getNamespaceUri();
}
