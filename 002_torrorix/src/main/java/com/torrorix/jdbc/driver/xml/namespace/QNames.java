package com.torrorix.jdbc.driver.xml.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.xmlseventh.util.Preconditions;

/**
 * Helpers for splitting, joining and resolving qualified names.
 */
public class QNames
{
  /**
   * Split a qualified name into a 2-element string array containing the
   * prefix and the local name.
   */
  public static String[] splitQName(String qualifiedName)
    throws ImportException
  {
    Preconditions.checkNotNull((Object) qualifiedName);

    // Only the first colon splits: "a:b:c" gives {"a", "b:c"}.
    int pos = qualifiedName.indexOf(':');

    //Simple name, no prefix
    if (pos == -1)
    {
      // "string" gives {"", "string"}, so the empty prefix stands for unprefixed names.
      return new String[]
      {
        "",
        qualifiedName
      };
    }

    //Test for malformed strings
    if (pos == 0)
    {
      throw new ImportException("A Qualified name cannot begin with a colon");
    }

    // Rejects "xs:" but accepts "xs:string", which gives {"xs", "string"}.
    if (pos == qualifiedName.length() - 1)
    {
      throw new ImportException("A Qualified name cannot end with a colon");
    }

    //Prefixed name
    return new String[]
    {
      qualifiedName.substring(0, pos),
      qualifiedName.substring(pos + 1)
    };
  }

  /**
   * Join a prefix to a local name.
   */
  public static String joinQName(String prefix, String localName)
  {
    Preconditions.checkHasLength(localName);

    // A null or empty prefix yields the bare local name; "xs" and "int" yield "xs:int".
    if ((prefix == null) || (prefix.length() == 0))
    {
      return localName;
    }

    return new StringBuffer(prefix).append(":").append(localName).toString();
  }

  /**
   * Return the qualified name of the named item, using a prefix bound to its
   * namespace URI in the given registry.
   */
  public static String qualify(PrefixRegistry contexts, NamedItem item)
    throws LookupException
  {
    // Returns a prefix bound to the item's URI, not a URI; a null result makes joinQName emit the
    // unprefixed local name.
    String prefix = contexts.findPrefixForUri(item.getNamespaceUri());

    return joinQName(prefix, item.getLocalName());
  }

  /**
   * Extract the prefix from the given qualified name, resolve it to its
   * namespace URI in the given registry and return a QualifiedName tuple.
   */
  public static QualifiedName resolveQName(PrefixRegistry contexts,
    String qname)
    throws ImportException, MissingNameException
  {
    String[] splitQName = QNames.splitQName(qname);

    // An unprefixed name looks up the "" prefix, so it resolves only when a default binding
    // exists, else MissingNameException.
    String uri = contexts.getUriForPrefix(splitQName[0]);

    return new QualifiedName(uri, splitQName[1]);
  }
}
