/*
 * Keeps one XML file in step with the driver's in-memory tables. The constructor records the path,
 * table definition and connection. When the data source's mode is 0, it creates a companion file
 * named from the path plus a fixed suffix (unless caching is on) and then loads the file, removing
 * that companion file if loading fails. load streams the file through XmlLoadHandler into the
 * table definition's query processor and records timestamps. save writes the tables back through
 * writeFile, which first moves the old file aside and puts it back if writing fails.
 * reloadIfChanged compares the file's modification time with the recorded one to choose between
 * reloading, saving or raising an error.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.output.XmlDocumentWriter;
import com.torrorix.jdbc.driver.xml.output.XmlTreeExporter;
import com.torrorix.jdbc.driver.xml.parse.RowUpdater;
import com.torrorix.jdbc.driver.xml.parse.ValueConverter;
import com.torrorix.jdbc.driver.xml.parse.XmlLoadHandler;
import com.torrorix.jdbc.driver.xml.catalog.NamespaceLoader;
import com.torrorix.jdbc.driver.xml.catalog.Names;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.catalog.WrappedRegistryFactory;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.xmlfifth.cursor.QueryExecutor2;
import com.torrorix.xmlfifth.cursor.SingleValueProvider;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

class XmlFileCache
{

  XmlFileCache(Properties properties, TableDef tabledef, SnpsXmlConnection snpsxmlconnection, boolean flag, String query, Component contextholder, 
      ValueConverter valueconverter)
    throws SQLException
  {
    created = false;
    alias = null;
    resolver = (new WrappedRegistryFactory()).create();
    setMonitor(contextholder);
    setConnection(snpsxmlconnection);
    setPath(properties.getProperty(unscramble("")));
    // The check comes after setPath so that the error message can name the file that has no table
    // definition.
    if(tabledef == null)
      throw new SQLException((new StringBuffer(unscramble(""))).append(getPath()).toString());
    setSourceName(properties.getProperty(unscramble("")));
    setSettings(tabledef);
    setUsingCache(flag);
    // Only mode 0 creates the companion file and loads eagerly; in any other mode the constructor
    // just stores its settings.
    if(getConnection().getDataSource().getMode() == 0)
    {
      if(!isUsingCache())
        createCacheFile();
      try
      {
        // Loading is on unless the property is explicitly false (the default is true).
        if(PropertyUtils.getBoolean(properties, unscramble(""), true))
          load(query);
      }
      catch(SQLException sqlexception)
      {
        // Removes the companion file before rethrowing, so a failed open does not leave it behind
        // to block the next createNewFile.
        deleteCache();
        throw sqlexception;
      }
    }
  }

  /**
   * Builds the property map handed to the query processor before parsing. The path is split at its
   * last '/' or '\' into a directory, which keeps its trailing separator, and a file name; the map
   * also holds the current date and time in the default DateFormat. For "data/in/a.xml", the index
   * is 7, the directory is "data/in/" and the name is "a.xml". A null path gives an empty map.
   */
  static Map buildFileProperties(String s, String s1)
    throws SQLException
  {
    HashMap hashmap = new HashMap();
    if(s != null)
    {
      int i = s.lastIndexOf('/');
      int j = s.lastIndexOf('\\');
      int k = i <= j ? j : i;
      String s2 = null;
      // Requiring k > 0 means a path such as "/a.xml", with its separator at index 0, gets no
      // directory entry and keeps its full text as the name.
      if(k > 0)
      {
        s2 = s.substring(0, k + 1);
        s = s.substring(k + 1);
      }
      if(s2 != null)
        hashmap.put(TableDef.tokenA, s2);
      hashmap.put(TableDef.tokenB, s);
      hashmap.put(TableDef.tokenC, DateFormat.getInstance().format(new Date(System.currentTimeMillis())));
      if(BooleanParser.nullToEmpty(s1).length() > 0)
      {
        StringTokenizer stringtokenizer = new StringTokenizer(s1, "", false);
        // when the flag is set the first token is read without checking for more tokens
        boolean flag = XmlDriverException.debugFlag != 0;
        while(flag || stringtokenizer.hasMoreTokens())
        {
          flag = false;
          String s3 = stringtokenizer.nextToken();
          int l = s3.indexOf('=');
          // A token with no '=' (index -1) or with an empty name such as "=v" (index 0) is
          // rejected along with the whole option string.
          if(l <= 0)
            throw new SQLException((new StringBuffer(unscramble(""))).append(s3).append(unscramble("")).append(s1).append("").toString());
          String as[];
          try
          {
            as = Names.split(s3.substring(0, l));
            // The name part is split into two parts by Names.split, which form the QualifiedName
            // key; the text after the first '=' is the value.
            hashmap.put(new QualifiedName(as[0], as[1]), s3.substring(l + 1));
          }
          catch(XmlSchemaException xmlschemaexception)
          {
            throw new SQLException((new StringBuffer(unscramble(""))).append(xmlschemaexception.getMessage()).toString());
          }
        }
      }
    }
    return hashmap;
  }

  static boolean fileExists(String filepath)
  {
    File file = new File(filepath);
    return file.exists();
  }

  /**
   * Runs when the garbage collector finalizes this object. It removes the companion file unless
   * caching is on, and a failure is only printed, never thrown.
   */
  public void finalize()
  {
    try
    {
      if(!isUsingCache())
        deleteCache();
    }
    catch(SQLException sqlexception)
    {
      System.out.println(new StringBuffer(unscramble(""))
          .append(getPath())
          .append(unscramble("")).toString());
    }
  }

  /**
   * The search starts at the end, so only the last dot counts: "a.b.xml" gives "XML", and a name
   * with no dot gives "".
   */
  static String fileExtension(String filepath)
  {
    int i = filepath.lastIndexOf('.', filepath.length());
    if(i == -1)
      return "";
    return filepath.substring(i + 1, filepath.length()).toUpperCase();
  }

  static String absolutePath(String filepath)
  {
    File file = new File(filepath);
    return (new StringBuffer(unscramble("")))
            .append(file.getAbsolutePath()).toString();
  }

  long getFileTimestamp()
  {
    return fileTimestamp;
  }

  long getCacheTimestamp()
  {
    return cacheTimestamp;
  }

  /**
   * File.lastModified returns 0 for a missing file, so a deleted file never looks newer than the
   * recorded time.
   */
  private long getDiskTimestamp()
  {
    return (new File(getPath())).lastModified();
  }

  private TableDef getSettings()
  {
    return settings;
  }

  protected Component getMonitor()
  {
    return monitor;
  }

  private String getSourceName()
  {
    return sourceName;
  }

  /**
   * load uses this base URI to check that a matching table tree exists before reading anything.
   */
  String getSourceTitle()
  {
    return getSettings().getBaseUri();
  }

  public String getAlias()
  {
    return alias;
  }

  String getPath()
  {
    return path;
  }

  private SnpsXmlConnection getConnection()
  {
    return connection;
  }

  private boolean isCreated()
  {
    return created;
  }

  private boolean isUsingCache()
  {
    return usingCache;
  }

  /**
   * Repeated calls do nothing once created is set. createNewFile returns false when the file
   * already exists, so a leftover companion file makes opening fail.
   */
  private void createCacheFile()
    throws SQLException
  {
    if(isCreated())
    {
      return;
    }
    else
    {
      getMonitor().handle(new IntAttribute(unscramble(""), 2));
      try
      {
        if(!(new File((new StringBuffer(String.valueOf(getPath()))).append(unscramble("")).toString())).createNewFile())
          throw new SQLException((new StringBuffer(unscramble("")))
              .append(getPath())
              .append(unscramble("")).toString());
      }
      catch(IOException ioexception)
      {
        throw new SQLException((new StringBuffer(unscramble(""))).append(getPath()).append(unscramble("")).append(ioexception.getMessage()).toString());
      }
      setCreated(true);
      return;
    }
  }

  /**
   * A null stream is ignored. The property map is set on the query processor before parsing so the
   * loader can see it, and any failure comes back as an SQLException carrying the exception's
   * class and message.
   */
  static void writeStream(InputStream inputstream, TableDef tabledef, Connection connection, Map map, ValueConverter valueconverter, 
      Registry registry)
    throws SQLException
  {
    if(inputstream == null)
      return;
    if(tabledef == null)
      throw new SQLException(unscramble(""));
    try
    {
      XmlDataSource xmldatasource = tabledef.getConnection().getDataSource();
      tabledef.getQueryProcessor().setProperties(map);
      boolean flag = xmldatasource.isFromFile();
      (new XmlLoadHandler(tabledef.getQueryProcessor(), flag, flag, valueconverter)).parse(inputstream);
    }
    catch(Exception exception)
    {
      throw new SQLException((new StringBuffer()).append(exception.getClass()).append("\n").append(exception.getMessage()).toString());
    }
  }

  /**
   * The monitor is notified with the file name before the stream is opened. The finally block
   * closes the stream even when parsing throws, and only IOExceptions from opening or closing are
   * wrapped here.
   */
  static void loadFile(String file, TableDef tabledef, Connection connection, String query, Component contextholder, 
      ValueConverter valueconverter, Registry registry)
    throws SQLException
  {
    contextholder.handle(new IntAttribute((new StringBuffer(unscramble(""))).append(file).toString(), 1));
    try
    {
      InputStream inputstream = StreamUtils.openStream(file);
      try
      {
        writeStream(inputstream, tabledef, connection, buildFileProperties(file, query), valueconverter, registry);
      }
      finally
      {
        inputstream.close();
      }
    }
    catch(IOException ioexception)
    {
      throw new SQLException((new StringBuffer(unscramble("")))
          .append(ioexception.getMessage()).toString());
    }
  }

  private void setFileTimestamp(long l)
  {
    fileTimestamp = l;
  }

  private void setCacheTimestamp(long l)
  {
    cacheTimestamp = l;
  }

  private void setCreated(boolean flag)
  {
    created = flag;
  }

  private void setUsingCache(boolean flag)
  {
    usingCache = flag;
  }

  private void setSettings(TableDef tabledef)
  {
    settings = tabledef;
  }

  private void setMonitor(Component contextholder)
  {
    monitor = contextholder;
  }

  private void setSourceName(String s)
  {
    sourceName = s;
  }

  public void setAlias(String s)
  {
    alias = s;
  }

  private void setPath(String filepath)
  {
    path = filepath;
  }

  private void setConnection(SnpsXmlConnection snpsxmlconnection)
  {
    connection = snpsxmlconnection;
  }

  /**
   * Read-only source: reload only when the flag is set and either the source is marked modified or
   * the file on disk is newer. Writable source with unsaved changes: save if the disk time still
   * equals the recorded time, otherwise throw, because the file changed underneath. For example,
   * recorded 1000 and disk 1500 with changes pending raises SnpsXmlException. With nothing
   * pending, reload only when the disk is newer and the flag is set.
   */
  void reloadIfChanged(boolean flag, String query)
    throws SQLException, SnpsXmlException
  {
    boolean flag1;
    XmlDataSource xmldatasource;
    flag1 = XmlDriverException.debugFlag != 0;
    xmldatasource = getConnection().getDataSource();
    if(xmldatasource.isReadOnly())
    {
      if(!xmldatasource.isModified() && getDiskTimestamp() <= getFileTimestamp() || !flag)
        return;
      load(query);
      if(!flag1)
        return;
    }
    if(xmldatasource.isModified())
    {
      if(getDiskTimestamp() == getFileTimestamp())
      {
        save();
        if(!flag1)
          return;
      }
      throw new SnpsXmlException((new StringBuffer(unscramble("")))
          .append(xmldatasource.getName2())
          .append(unscramble("")).append(getPath())
          .append(unscramble("")).toString());
    }
    if(getDiskTimestamp() > getFileTimestamp() && flag)
      load(query);
    return;
  }

  /**
   * When a base URI is set but has no table tree, every table is dropped before the error is
   * thrown. The timestamps and the modified flag change only after a successful load, so a failed
   * load keeps the old values.
   */
  void load(String query)
    throws SQLException
  {
    getMonitor().handle(new IntAttribute(unscramble(""), 1));
    if(PropertyUtils.getBoolean(getConnection().getDataSource().getProperties(), unscramble(""), true))
      getConnection().getDataSource().flush();
    if(getSourceTitle() != null && !getConnection().getDataSource().getTableTrees().contains(getSourceTitle()))
    {
      getConnection().getDataSource().dropAllTables();
      throw new SQLException((new StringBuffer(unscramble("")))
          .append(getSourceTitle())
          .append(unscramble("")).toString());
    }
    try
    {
      loadFile(getPath(), getSettings(), getConnection(), query, getMonitor(), getSettings().getContext(), resolver);
    }
    catch(OutOfMemoryError outofmemoryerror)
    {
      deleteCache();
      outofmemoryerror.printStackTrace(System.err);
      throw new SQLException(unscramble(""));
    }
    setCacheTimestamp(System.currentTimeMillis());
    setFileTimestamp((new File(getPath())).lastModified());
    getConnection().getDataSource().setModified(false);
  }

  /**
   * Refuses to write to a read-only source. Afterwards, both timestamps equal the new disk time,
   * so a later reloadIfChanged sees the file as unchanged.
   */
  void save()
    throws SQLException
  {
    getMonitor().handle(new IntAttribute (unscramble(""), 1));
    XmlDataSource xmldatasource = getSettings().getConnection().getDataSource();
    if(xmldatasource.isReadOnly())
      throw new SQLException(unscramble(""));
    writeFile(getSettings(), getPath(), false, xmldatasource.getUserName(), xmldatasource.getPassword(), getMonitor(), xmldatasource.isStrict(), false, 
        getSettings().getContext());
    setFileTimestamp((new File(getPath())).lastModified());
    setCacheTimestamp(getFileTimestamp());
    getConnection().getDataSource().setModified(false);
  }

  /**
   * Does nothing unless this object created the file. If the delete fails, created stays true, so
   * a later call tries again.
   */
  void deleteCache()
    throws SQLException
  {
    if(!isCreated())
      return;
    getMonitor().handle(new IntAttribute(unscramble(""), 2));
    if(!deleteFile(getPath()))
      throw new SQLException((new StringBuffer(unscramble(""))).append(getPath())
          .append(unscramble("")).toString());
    setCreated(false);
  }

  /**
   * Targets the path plus a fixed suffix. It returns File.delete's result, which is false when the
   * file is absent.
   */
  static boolean deleteFile(String s)
    throws SQLException
  {
    boolean flag = (new File((new StringBuffer(String.valueOf(s))).append(unscramble("")).toString())).delete();
    return flag;
  }

  /**
   * Writes the file in steps: reject URL paths, remove any old copy at the side name, rename the
   * current file to that name, then create the file anew and write it. flag3 becomes true only
   * when writeToStream returns. If it is still false, the partly written file is removed and the
   * side copy renamed back; failures in that recovery are only reported to the monitor. After
   * success, the side copy stays on disk.
   */
  static void writeFile(TableDef tabledef, String filepath, boolean flag, String s, String s1, 
      Component contextholder, boolean flag1, boolean flag2, ValueConverter valueconverter)
    throws SQLException
  {
    if(StreamUtils.isUrl(filepath))
      throw new SQLException(unscramble(""));
    FileOutputStream fileoutputstream = null;
    boolean flag3 = false;
    String s2 = (new StringBuffer(String.valueOf(filepath))).append(unscramble("")).toString();
    File file = new File(s2);
    // The old side copy must go first, because renameTo onto an existing file can fail on some
    // platforms.
    if(file.exists() && !file.delete())
      throw new SQLException((new StringBuffer(unscramble("")))
          .append(s2).toString());
    file = null;
    file = new File(filepath);
    if(file.exists())
    {
      File file1 = new File(s2);
      if(!file.renameTo(file1))
        throw new SQLException((new StringBuffer(unscramble("")))
            .append(filepath).append(unscramble("")).toString());
    }
    file = null;
    try
    {
      File file2 = new File(filepath);
      file2.createNewFile();
      fileoutputstream = new FileOutputStream(file2);
      writeToStream(tabledef, fileoutputstream, flag, s, s1, flag1, flag2, valueconverter);
      File file3 = null;
      flag3 = true;
    }
    catch(Exception exception)
    {
      throw new SQLException((new StringBuffer(unscramble("")))
          .append(filepath)
          .append(unscramble("")).append(exception.getClass())
          .append(unscramble("")).append(exception.getMessage()).toString());
    }
    finally
    {
      if(fileoutputstream != null)
        try
        {
          fileoutputstream.close();
        }
        catch(IOException ioexception)
        {
          throw new SQLException((new StringBuffer(unscramble("")))
              .append(ioexception.getMessage()).append("\n").toString());
        }
      if(!flag3)
      {
        File file4 = new File(filepath);
        if(file4.exists() && !file4.delete())
          contextholder.handle(new IntAttribute(unscramble(""), 1));
        File file5 = null;
        File file6 = new File(s2);
        if(file6.exists() && !file6.renameTo(new File(filepath)))
          contextholder.handle(new IntAttribute(unscramble(""), 1));
      }
    }
  }

  /**
   * Output happens only in mode 0 or when the flag forces it, and the stream is closed on success.
   * In any other mode, the NestedRuntimeException is caught by the catch below. For example, mode
   * 1 with the flag false becomes an SQLException whose message starts with that exception's class
   * name.
   */
  static void writeToStream(TableDef tabledef, OutputStream outputstream, boolean flag, String s, String s1, boolean flag1, 
      boolean flag2, ValueConverter valueconverter)
    throws SQLException
  {
    if(outputstream == null)
      return;
    if(tabledef == null)
      throw new SQLException(unscramble(""));
    try
    {
      int i = tabledef.getConnection().getDataSource().getMode();
      if(i == 0 || flag)
      {
        writeContent(tabledef, outputstream, s, s1, flag1, flag2, valueconverter);
        if(XmlDriverException.debugFlag == 0)
        {
          outputstream.close();
          return;
        }
      }
      throw new NestedRuntimeException((new StringBuffer(unscramble("")))
          .append(i).toString());
    }
    catch(Exception exception)
    {
      throw new SQLException((new StringBuffer(String.valueOf(exception
          .getClass().getName())))
          .append(unscramble("")).append(exception.getMessage()).toString());
    }
  }

  /**
   * A namespace Registry is built from the query processor's root for the writer. When flag1 is
   * set, the whole tree is exported and the method returns. Otherwise RowUpdater writes the rows,
   * read through a QueryExecutor2 and a SingleValueProvider on the data source's storage, whose
   * boolean property defaults to true.
   */
  private static void writeContent(TableDef tabledef, OutputStream outputstream, String s, String s1, boolean flag, boolean flag1, ValueConverter valueconverter)
    throws SQLException
  {
    if(outputstream == null)
      return;
    if(tabledef == null)
      throw new SQLException(unscramble(""));
    try
    {
      Registry registry = (new NamespaceLoader(tabledef.getQueryProcessor().getRoot2())).create();
      XmlDocumentWriter xmldocumentwriter = new XmlDocumentWriter(outputstream, s, s1, flag, valueconverter, registry);
      if(flag1)
      {
        XmlTreeExporter xmltreeexporter = new XmlTreeExporter(xmldocumentwriter);
        xmltreeexporter.export(tabledef.getQueryProcessor().getRoot2());
        if(XmlDriverException.debugFlag == 0)
          return;
      }
      RowUpdater rowupdater = new RowUpdater(new QueryExecutor2(tabledef.getConnection(), tabledef.getConnection().getDataSource().getStorage(),
          tabledef.getQueryProcessor(), PropertyUtils.getBoolean(tabledef.getConnection().getDataSource().getProperties(), unscramble(""), true)), tabledef.getQueryProcessor(), 
          new SingleValueProvider(tabledef.getConnection(), tabledef.getConnection().getDataSource().getStorage()));
      rowupdater.writeRow(xmldocumentwriter);
    }
    catch(Exception exception)
    {
      throw new SQLException((new StringBuffer(String.valueOf(exception.getClass().getName()))).append(unscramble("")).append(exception.getMessage()).toString());
    }
  }

  /**
   * This registry is made once by WrappedRegistryFactory in the constructor and passed to loadFile
   * on every load.
   */
  public Registry getResolver()
  {
    return resolver;
  }

  private String alias;
  private String path;
  private TableDef settings;
  private String sourceName;
  private boolean usingCache;
  private SnpsXmlConnection connection;
  /**
   * Holds the file's modification time as of the last load or save; reloadIfChanged compares the
   * disk against it.
   */
  private long fileTimestamp;
  /**
   * Set to the clock time after a load, or to the file time after a save.
   */
  private long cacheTimestamp;
  /**
   * True only between a successful createCacheFile and deleteCache, and it keeps both from
   * repeating.
   */
  private boolean created;
  private Component monitor;
  private Registry resolver;
  final static int MODE_NONE = 0;
  final static int MODE_READ = 1;
  final static int MODE_WRITE = 2;

  /**
   * Uses the same per-character XOR scheme, keyed by index modulo 5, with this class's own five
   * keys.
   */
  private static String unscramble(String s)
  {
    char ac[] = s.toCharArray();
    char ac1[] = ac;
    int j = ac1.length;
    for(int i = 0; i < j; i++)
    {
      int k = i;
      char c = ac1[k];
      switch(i % 5)
      {
      case 0: // '\0'
        c ^= 0x5b;
        break;

      case 1: // '\001'
        c ^= 0x5f;
        break;

      case 2: // '\002'
        c ^= 0x13;
        break;

      case 3: // '\003'
        c ^= 0x57;
        break;

      default:
        c ^= 6;
        break;
      }
      ac1[k] = c;
    }

    return new String(ac);
  }
}
