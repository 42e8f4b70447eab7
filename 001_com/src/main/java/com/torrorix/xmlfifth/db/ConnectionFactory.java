/*
 * Opens a JDBC connection from a Properties object. It reads the URL, driver name, user and stored
 * password under keys built by decode, and loads the driver through JdbcDrivers.loadDriver. When a
 * caller key is given, it passes the stored password through BooleanParser.xorDecode with
 * dbPassword. It then hands URL, user and password to DriverManager.getConnection.
 */
package com.torrorix.xmlfifth.db;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.reflect.JdbcDrivers;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class ConnectionFactory
{
    public static int toggleGate;

    public static Connection openConnection(
            Properties dbProps,
            String dbPassword)
            throws SQLException
    {

        int gate = toggleGate;
        String dbURL = dbProps.getProperty(decode(""));
        // The driver class must be loaded before getConnection; loadDriver throws SQLException
        // when the class is missing, so no connection is attempted.
        JdbcDrivers.loadDriver(dbProps.getProperty(decode("")), dbURL);
        String obfuscatedPassword =
            BooleanParser.nullToEmpty(dbProps.getProperty(decode("")));
        // Decoding happens only when both a stored password and dbPassword exist; otherwise the
        // stored value goes to the driver as read.
        if (obfuscatedPassword.length() > 0 && dbPassword != null)
            // if db password is defined, assume obfuscated password is
            // encoded using dbPassword
            obfuscatedPassword =
                BooleanParser.xorDecode(obfuscatedPassword, dbPassword);
        Connection con = DriverManager.getConnection
        (
            dbURL,
            dbProps.getProperty(decode("")),
            obfuscatedPassword
        );
        if (gate != 0)
            NestedException.traceFlag = !NestedException.traceFlag;
        return con;
	}
	
	/**
	 * XORs char i with one of five masks picked by i % 5, e.g. index 7 uses the case 2 mask;
	 * applying it twice restores the input.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x34; break;
	        case 1: mask = 0x22; break;
	        case 2: mask = 0x23; break;
	        case 3: mask = 0x23; break;
	        default: mask = 0x75; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
	
}
