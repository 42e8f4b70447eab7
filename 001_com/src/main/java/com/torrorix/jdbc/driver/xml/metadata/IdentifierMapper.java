/*
 * Maps names to identifiers by putting an underscore in front of any name whose lower-case form is
 * a reserved word, then, unless case-sensitive, converting to upper or lower case to follow how
 * the database stores identifiers. Reserved words are the keys of a resource bundle plus the
 * function lists from the connection's DatabaseMetaData. toStoredName and toDbName return the same
 * result.
 */
package com.torrorix.jdbc.driver.xml.metadata;

import com.torrorix.xmlfifth.schema.NameMapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class IdentifierMapper implements NameMapper
{
  /**
   * Holds lower-case entries only, which is why applyCase looks up pName.toLowerCase().
   */
  private Set reservedWords;
  private boolean caseSensitive;
  private boolean upperCase;

  public IdentifierMapper(boolean pCaseSensitive, Connection pCx, String pBundleName)
  {
    caseSensitive = pCaseSensitive;
    loadReservedWords(pCx,pBundleName);
    // With no connection, or when the metadata call fails, upper case is assumed.
    try { upperCase = pCx == null || pCx.getMetaData().storesUpperCaseIdentifiers(); }
    catch (SQLException e) { upperCase = true; }
  }

  private String applyCase(String pName)
  {
    // Example: with select reserved and case-insensitive upper-case storage, Select becomes
    // _Select and then _SELECT.
    if (reservedWords.contains(pName.toLowerCase()))
    {
      pName = new StringBuffer("_").append(pName).toString();
    }
    if (!caseSensitive)
    {
      pName = upperCase?pName.toUpperCase():pName.toLowerCase();
    }
    return pName;
  }

  private static Set parseTokens(String functions)
  {
    Set f = new HashSet();
    // Tokens are lower-cased to match the reserved set; with returnDelims false the separators
    // themselves are not added.
    StringTokenizer st = new StringTokenizer(functions,unscramble(""),false);
    while (st.hasMoreTokens()) f.add(st.nextToken().toLowerCase());
    return f;
  }

  private Set loadReservedWords(Connection pCx, String pBundleName)
  {
    // The set is built only while still null; the constructor calls this once, so the bundle and
    // metadata are read once per instance.
    if (reservedWords == null)
    {
      reservedWords = new HashSet();
      String[] s = loadBundleKeys(pBundleName);
      for (int i = 0;i < s.length;++i)
      {
        reservedWords.add(s[i].toLowerCase());
      }
      // A null connection skips this step, and any SQLException is swallowed, leaving just the
      // bundle words.
      if (pCx != null)
      {
        try
        {
          DatabaseMetaData dx = pCx.getMetaData();
          reservedWords.addAll(parseTokens(dx.getNumericFunctions()));
          reservedWords.addAll(parseTokens(dx.getStringFunctions()));
          reservedWords.addAll(parseTokens(dx.getSystemFunctions()));
          reservedWords.addAll(parseTokens(dx.getTimeDateFunctions()));
        }
        catch (SQLException e)
        {
        }
      }
    }
    return reservedWords;
  }

  private static String[] loadBundleKeys(String pPath)
  {
    // getBundle throws MissingResourceException when the bundle is not found, and that propagates
    // out of the constructor.
    ResourceBundle lBundle = ResourceBundle.getBundle(pPath);

    Enumeration e = lBundle.getKeys();

    List l = new Vector();
    while (e.hasMoreElements())
    {
      l.add(e.nextElement());
    }

    String[] s = new String[l.size()];
    for (int i = 0;i < l.size();++i)
    {
      s[i] = (String)l.get(i);
    }
    return s;
  }
private static String unscramble(String str) {
        char[] data = str.toCharArray();
       int len = data.length;
       for (int i = 0; i < len; i++) {
           switch (i % 5) {
             case 0: data[i] ^= 107; break;
            case 1: data[i] ^= 37; break;
               case 2: data[i] ^= 70; break;
               case 3: data[i] ^= 100; break;
               default: data[i] ^= 47;
          }
       }
        return new String(data);
   }
public String toStoredName(String pNamespace) {
                return applyCase(pNamespace);
                           }

public String toDbName(String pNamespace) {
                return applyCase(pNamespace);
                       }

}
