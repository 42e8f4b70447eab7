/*
 * Holds the property names that describe a database connection; DbConnector.getConnection reads
 * the driver, url, user and password keys from a Properties object.
 */
package com.torrorix.xmlfifth.db;

/**
 * Keys of the properties which describe a database connection.
 */
public interface DbPropertyKeys {
   public static final String DB_PROP_DRIVER = "driver";
   public static final String DB_PROP_URL = "url";
   public static final String DB_PROP_USER = "user";
   public static final String DB_PROP_PASSWORD = "password";
   public static final String DB_PROP_SCHEMA = "schema";
   public static final String DB_PROP_CATALOG = "catalog";
   
   /**
    * Three entries append ", " and a short alias to the key (for example "password, pwd"), so not
    * every entry equals a bare key.
    */
   public static final String[] ALL_DB_PROPS = new String[] {
      DB_PROP_SCHEMA + ", " + "s",
      DB_PROP_CATALOG + ", " + "c",
      DB_PROP_DRIVER,
      DB_PROP_URL,
      DB_PROP_USER,
      DB_PROP_PASSWORD + ", " + "pwd",
   };
}
