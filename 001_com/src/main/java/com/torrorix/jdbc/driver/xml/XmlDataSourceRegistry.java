package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfourth.util.BooleanParser;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keeps track of data sources.
 *
 *
 */
public class XmlDataSourceRegistry
{
  //~ Instance fields ----------------------------------------------------------

  /**
   * Internal map of entries
   */
  Map entries = Collections.synchronizedMap(new HashMap());
  private String url;

  //~ Constructors -------------------------------------------------------------

  public XmlDataSourceRegistry(String pUrl)
  {
    url = pUrl;
  }

  public String getUrl()
  {
    return url;
  }

  /**
   * Returns the next available id.
   *
   * @return ID
   */
  static synchronized String nextId()
  {
    return String.valueOf((counter++));
  }

  /**
   * Tests if the case-sensitivity property holds the expected value.
   *
   * @param props Properties
   *
   * @return True if the property matches, false otherwise
   */
  static boolean isCaseSensitive(Properties props)
  {
    return BooleanParser.nullToEmpty(
      props.getProperty(decode(""))
      ).toUpperCase().equals(decode(""));
  }

  /**
   * Extracts the prefix of a file name
   *
   * @param fileName XML data source's file name
   * @return prefix if succeeds, empty string otherwise
   */
  static String extractPrefix(String fileName)
  {
    if (
        fileName == null
        || fileName.length() == 0)
    {
      return "";
    }

    String prefix = "";
    int endIndex = fileName.length();

    if (fileName.lastIndexOf("") >= 0)
    {
      endIndex = fileName.lastIndexOf("");
    }

    int startIndex = fileName.lastIndexOf("",endIndex) + 1;
    if (startIndex == 0)
    {
      startIndex = fileName.lastIndexOf("",endIndex) + 1;
    }

    if (
        startIndex >= 0
        && endIndex > startIndex)
    {
      prefix = fileName.substring(startIndex, endIndex);
    }

    if (prefix.length() > MAX_PREFIX_LENGTH)
    {
      prefix = prefix.substring(0, MAX_PREFIX_LENGTH);
    }

    return prefix.toUpperCase();
  }

  /**
   * Tests if a property holds the expected value.
   *
   * @param props Properties
   *
   * @return True if the property matches, false otherwise
   */
  static boolean hasExpectedValue(Properties props)
  {
    return BooleanParser.nullToEmpty(
      props.getProperty(decode(""))
      ).toUpperCase().equals(decode(""));
  }

  /**
   * Builds a set containing all the columns.
   *
   * @return Column names
   */
  Set collectNames()
  {
    Set names = new HashSet();
    for (Iterator iter = entries.values().iterator(); iter.hasNext();)
    {
      names.addAll(((XmlDataSource) iter.next()).allColumnNames());
    }
    return names;
  }

  /**
   * Builds a list of qualified tables names.
   *
   * @return List of qualified table names
   */
  String[] listQualifiedNames()
  {
    int max = 0;
    for (Iterator iter = entries.values().iterator(); iter.hasNext();)
    {
      max += ((XmlDataSource) iter.next()).getTableTrees().size();
    }

    String[] tableNames = new String[max];
    int nCurrentName = 0;
    for (Iterator iter = entries.values().iterator(); iter.hasNext();)
    {
      XmlDataSource ds = (XmlDataSource) iter.next();

      String prefix = (new StringBuffer().append(ds.getName2()).append("").toString());
      if (prefix.length() == 1)
      {
        prefix = "";
      }

      for (Iterator iterTbl = ds.getTableTrees().iterator(); iterTbl.hasNext();)
      {
        tableNames[nCurrentName++] = (new StringBuffer().append(prefix).append(
          (String) iterTbl.next()).toString());
      }
    }

    return tableNames;
  }

  /**
   * Locates a data source by name.
   *
   * @param name ID
   *
   * @return XmlDataSource
   */
  synchronized XmlDataSource findByName(String name)
  {
    String pUCName = name.toUpperCase();
    XmlDataSource fdData = (XmlDataSource) entries.get(pUCName);
    if (fdData == null)
    {
      fdData = (XmlDataSource) entries.get(normalizeName(pUCName, false));
    }
    if (fdData == null)
    {
      fdData = (XmlDataSource) entries.get(normalizeName(pUCName, true));
    }
    return fdData;
  }

  /**
   * Finds the owner(s) of a given table.
   *
   * @param tableName Table name
   *
   * @return data source or null if there is no data source
   */
  XmlDataSource findOwner(String tableName)
  {
    for (Iterator iter = entries.values().iterator(); iter.hasNext();)
    {
      XmlDataSource ds = (XmlDataSource) iter.next();
      Set all = new HashSet();
      for (Iterator iterTbl = ds.getTableTrees().iterator(); iterTbl.hasNext();)
      {
        all.add(ds.joinNames(new String[] {ds.getName2(), (String) iterTbl.next()}));
      }
      if (all.contains(tableName))
      {
        return ds;
      }
    }
    // no data source
    return null;
  }

  /**
   * Finds the root of a given table.
   *
   * @param tableName Table name
   *
   * @return Table root (i.e. data source)
   */
  XmlDataSource findRoot(String tableName)
  {
    for (Iterator iter = entries.values().iterator(); iter.hasNext();)
    {
      XmlDataSource ds = (XmlDataSource) iter.next();
      if (ds.getTableTrees().contains(tableName.toUpperCase()))
      {
        return ds;
      }
    }
    return null;
  }

  /**
   * Creates or returns data source entry.
   *
   * @param url URL of the driver creating this data source
   * @param props Properties
   * @param pCachedDTDs DTDs
   *
   * @return data source
   *
   * @throws SQLException Underlying exception
   */
  synchronized XmlDataSource getOrCreate(String url, Properties props, Properties pCachedDTDs)
    throws SQLException
  {
    // no entry yet: create the first one
    if (
      entries.size() == 0)
    {
      Properties pDTDProps = new Properties();
      Properties pDViewProps;
      String cUrl;

      if (
        props.containsKey(decode(""))
        || props.containsKey(decode(""))
        || props.containsKey(decode(""))
        || props.containsKey(decode(""))
        )
      {
        // fresh properties holding a single value
        pDTDProps.setProperty(decode(""), String.valueOf(0));

        // empty URL
        cUrl = "";
        pDViewProps = pDTDProps;
      }
      else
      { // all properties and the URL are used as is
        pDViewProps = props;
        cUrl = url;
      }

      // set the default value if missing
      if (!pDViewProps.containsKey(decode("")))    
      {
          pDViewProps.setProperty(decode(""),decode(""));
      }

      // create the first entry
      createEntry(cUrl, pDViewProps, new Properties());
    }

    String pQuery = props.getProperty(decode(""));


    // try to find the entry
    XmlDataSource entry;
    String prefix = getDefaultName(props);
    if (pQuery != null)
    {
      // look for an entry with the same query
      entry = null;
      for (Iterator i = entries.values().iterator(); i.hasNext();)
      {
        Object o = i.next();
        XmlDataSource ds = (XmlDataSource) o;
        if (ds.getSqlBuilder() == null)
        {
          continue;
        }
        else if (!pQuery.equals(ds.getSqlBuilder().getPath()))
        {
          continue;
        }
        entry = ds;
        break;
      }

      if (entry != null)
      {
        // an entry with the same query does exist:
        // if prefix is NULL or prefix is equal to current prefix then consider it as is
        // else raise an exception
        if (
          prefix != null
          && !prefix.equals(entry.getName2()))
        {
          throw new SQLException( new StringBuffer().append(decode("")).append(entry.getName2()).toString());
        }
      }
    }
    else if (prefix == null)
    { // finds the default entry
      entry = (XmlDataSource) entries.get("");
    }
    else
    {
      // builds the key from prefix
      entry = (XmlDataSource) entries.get(prefix);
    }

    if (entry == null)
    {
      entry = createEntry(url, props, pCachedDTDs);
      return entry;
    }

    // case sensitivity of an existing entry cannot change
    if (
      props.getProperty(decode("")) != null
      && (isCaseSensitive(props) != entry.isCaseSensitive()) )
    {
        String msg;
      if (entry.isCaseSensitive())
      {
        msg = decode("");
      }
      else
      {
        msg = decode("");
      }

      throw new SQLException( (new StringBuffer().append(decode("")).append(msg).toString()));
    }

    return entry;
  }

  /**
   * Creates (real) entry.
   *
   * @param url URL of the driver creating this data source
   * @param props Properties
   * @param cachedDTDs DTDs
   *
   * @return instance
   *
   * @throws SQLException Properties exception
   */
  private XmlDataSource createEntry(
                                    String url, Properties props, Properties cachedDTDs)
    throws SQLException
  {
    return new XmlDataSource(url, props, cachedDTDs, this);
  }

  /**
   * Retrieves a list of keys from the entries map.
   *
   * @return List of keys
   */
  List getKeys()
  {
    List keys = new Vector();

    for (Iterator iter = entries.keySet().iterator(); iter.hasNext();)
    {
      keys.add(iter.next());
    }

    return keys;
  }

  /**
   * Is the given table allowed for this data source configuration?
   *
   * @param names Table names
   *
   * @return True if allowed, false otherwise
   */
  boolean isAllowed(String[] names)
  {
    if (names.length < 2)
    {
      return false;
    }

    XmlDataSource fdData = this.findByName(names[0 ]);

    if (fdData != null)
    { // name is mandatory
      return fdData.hasTable(names[1 ].toUpperCase());
    }

    return false;
  }

  /**
   * Checks if the registry contains the given name.
   * @param name Name to test
   * @return True if the name is found, false otherwise
   */
  boolean containsName(String name)
  {
    return getKeys().contains(name);
  }

  /**
   * Upper case the given string outside quoted parts, only if not case-sensitive.
   *
   * @param name DDL name
   * @param isCaseSensitive Case-sensitive
   *
   * @return Name without quote tokens, upper cased outside quoted parts if not case-sensitive
   */
  String normalizeName(String name, boolean isCaseSensitive)
  {
    StringBuffer result = new StringBuffer();
    StringTokenizer tkn = new StringTokenizer(name, "", true);
    String token;
    boolean isQuotedString = false;
    while (tkn.hasMoreTokens())
    {
      token = tkn.nextToken();

      // a quote token toggles the quoted state and is not kept
      if (token.substring(0, 1).equals(""))
      {
        for (int i = 0; i < token.length(); i++)
        {
          isQuotedString = !isQuotedString;
        }
        continue;
      }

      if (!isQuotedString && !isCaseSensitive)
      {
        token = token.toUpperCase();
      }

      result.append(token);
    }

    return result.toString();
  }

  //~ Methods ------------------------------------------------------------------

  /**
   * Returns the default name.
   * @param props Properties
   * @return Default name
   */
  public static String getDefaultName(Properties props)
  {
    String prefix = props.getProperty(decode(""));
    if (prefix == null)
    {
      prefix = props.getProperty(decode(""));
      if (prefix == null)
      {
        prefix = props.getProperty(decode(""));
        if (prefix == null)
        {
          prefix = "";
        }
        else
        {
          prefix = extractPrefix(prefix);
        }
      }
      else
      {
        prefix = extractPrefix(prefix);
      }
    }
    return prefix;
  }

  /**
   * Loads data source entries.
   *
   * @param pInitialUrl URL from connection string
   * @param pProperties input properties
   *
   * @return List of data sources
   *
   * @throws SQLException Underlying exception
   */
  public static List loadEntries(String pInitialUrl, Properties pProperties)
    throws SQLException
  {
    List entries = new ArrayList();

    // entries from a resource bundle
    String bundle = (String) pProperties.remove(decode(""));
    if (bundle != null)
    {
      ResourceBundle respBundle = ResourceBundle.getBundle(bundle);

      for (Enumeration enumKeys = respBundle.getKeys(); enumKeys.hasMoreElements(); )
      {
        entries.add(respBundle.getObject((String) enumKeys.nextElement()));
      }
    }

    // entries from the files of a directory
    String path = (String) pProperties.remove(decode(""));
    if (path != null)
    {
      File folder = new File(path);
      if (!folder.exists())
      {
        throw new SQLException( (new StringBuffer().append(decode("")).append(path).append(decode("")).toString()));
      }

      if (!folder.isDirectory())
      {
        throw new SQLException( (new StringBuffer().append(decode("")).append(path).append(decode("")).toString()));
      }

      File[] files = folder.listFiles(new XmlFileFilter());
      for (int i = 0; i < files.length; i++)
      {
        entries.add((new StringBuffer().append(decode("")).append(files[i]).toString()));
      }
    }
    for (Iterator it = pProperties.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry entry = (Map.Entry) it.next();
      if (((String) entry.getKey()).startsWith(decode("")))
      {
        entries.add(entry.getValue());
        it.remove();
      }
    }
    return entries;
  }
  private static String decode(String pEncoded)
  {
    char[] encodedChars = pEncoded.toCharArray();
    int eLen = encodedChars.length;
    int key;
    for (int i = 0; i < eLen; i++)
    {
      switch (i%5)
      {
              case 0:
                  key = 40;
                  break;
              case 1:
                  key = 112;
                  break;
              case 2:
                  key = 98;
                  break;
              case 3:
                  key = 123;
                  break;
              default:
              key = 69;
              break;
      }
      encodedChars[i] = (char)(encodedChars[i] ^ key);
    }
    return new String(encodedChars);
 }

  //~ Static Fields/Initializers -----------------------------------------------

  static final String SCHEMA_KEY = "";
  static final String CATALOG_KEY = "";  

  static final String DATA_KEY = "";

  /**
   * max size to be used for prefixes
   */
  public static final int MAX_PREFIX_LENGTH = 5;

  /**
   * for identification 
   */
  private static int counter = 0;
}
