/*
 * Command-line import that loads a Platform model from the XML file named by the first argument
 * and properties from the bundle named by the second. It then opens a database connection, picks a
 * JDBC driver and Dialect from configured properties, and has a RowWriter write the model's
 * filtered rows to standard output through a WriterNode. The connection is closed once writing
 * ends or fails.
 */
package com.torrorix.xmlfifth.cli;

import com.torrorix.xmlfifth.cursor.ConstantRowFilter;
import com.torrorix.xmlfifth.cursor.DataException;
import com.torrorix.xmlfifth.cursor.Dialect;
import com.torrorix.xmlfifth.cursor.DialectFactory;
import com.torrorix.xmlfifth.cursor.RowWriter;
import com.torrorix.xmlfifth.cursor.SequenceException;
import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.db.ConnectionFactory;
import com.torrorix.xmlfifth.flags.FlagConstants;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.loader.SchemaHandler;
import com.torrorix.xmlfourth.reflect.JdbcDrivers;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.exception.InvalidPropertyException;
import com.torrorix.xmlthird.resolve.ResolverFactory;
import com.torrorix.xmlthird.core.tree.WriterNode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ImportMain
{
  public static void main(String[] p_args)
  {
    try
    {
      // An exception from run, including the index error when fewer than two arguments are given,
      // is printed as a stack trace; main still returns normally.
      run(p_args[0], p_args[1]);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private static void run(String i_xmlName, String i_configurationName)
      throws FileNotFoundException, SAXException, IOException, ParserConfigurationException,
      InvalidPropertyException, SQLException, DataException, SequenceException,
      SequenceStateException
  {
    Platform namespace = SchemaHandler.load(i_xmlName);

    Properties configuration = PropertyUtils.mapKeys(null,
        PropertyUtils.loadBundleProperties(i_configurationName), new String[][]
        {});

    // The connection is opened before the try, so the finally block closes it only when opening
    // succeeded.
    Connection connection = ConnectionFactory.openConnection(configuration, null);
    try
    {
    // The same configured database type feeds both driver loading and dialect creation, so they
    // stay consistent.
    String configuredDbType = configuration.getProperty(decode(""));

    Driver driver = JdbcDrivers.loadDriver(configuration.getProperty(decode("")),
        configuredDbType);

    // An OutputStreamWriter built without a charset uses the platform default encoding for
    // everything written to standard output.
    WriterNode rootNode = new WriterNode(decode(""), new OutputStreamWriter(
        System.out), ResolverFactory.create(FlagConstants.NAMES_BY_FLAG));

    Dialect dialect = DialectFactory.createDialect(driver, configuredDbType,
        rootNode);

    RowWriter rowWriter = new RowWriter(connection, dialect,
        new ConstantRowFilter(), rootNode);

    rowWriter.writeFilteredRows(namespace, true, true, true);
    }
    finally
    {
      connection.close();
    }
  }

  /**
   * XORs each character with a key that cycles every five positions. The length is unchanged, and
   * applying it twice returns the input.
   */
  private static String decode(String i_text)
  {
    char[] text = i_text.toCharArray();

    int l_length = text.length;
    for (int i = 0; i < l_length; i++)
    {
      text[i] = (char) (text[i] ^ (i % 5 == 0 ? 111
          : i % 5 == 1 ? 22 : i % 5 == 2 ? 66 : i % 5 == 3 ? 91 : 65));
    }

    return new String(text);
  }

  public static boolean debugEnabled = false;

}
