package com.torrorix.xmlfifth.db;

import com.torrorix.xmlfourth.util.DriverLoader;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Utility class with some functionalities for connecting to a database.
 */
public class DbConnector {
   /**
    * Convert properties specifying a database into a {@link Connection}
    * object.
    * 
    * @param prop
    *           The properties describing the connection.
    *           
    * @param logicalSchema Name of logical Schema, also used for decryption
    * 
    * @return Connection object which was opened with the properties passed
    * @throws SQLException if the connection cannot be opened
    */
   public static Connection getConnection(Properties prop, String logicalSchema) throws SQLException {
      String url = prop.getProperty(DbPropertyKeys.DB_PROP_URL);
      // The driver is looked up from the driver and URL properties before
      // DriverManager.getConnection, which needs a driver that accepts this URL.
      DriverLoader.getDriver(prop.getProperty(DbPropertyKeys.DB_PROP_DRIVER), url);
      
      String snpsPassword = BooleanParser.decodePassword(prop.getProperty(DbPropertyKeys.DB_PROP_PASSWORD));
      
      // The second decoding step, keyed by the logical schema, runs only for a non-empty first
      // result and a non-null schema; otherwise the first result is used as the password.
      if (snpsPassword.length() > 0 && logicalSchema != null) {
         snpsPassword = BooleanParser.xorDecode(snpsPassword, logicalSchema);
      }
      
      // The user is read directly from the properties, so a missing "user" key passes null.
      return DriverManager.getConnection(url, prop.getProperty(DbPropertyKeys.DB_PROP_USER), snpsPassword);
   }
   
}
