/*
 * Loads a JDBC driver class by name, then asks DriverManager for the first registered driver that
 * accepts a URL. connect2 uses that driver to open a connection with the given properties.
 * Class.forName runs the driver's static initializer, which for classic drivers registers it with
 * DriverManager.
 */
package com.torrorix.xmlfourth.reflect;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JdbcDrivers
{
    private JdbcDrivers()
    {
    }

    /**
     * Calls Driver.connect directly instead of DriverManager.getConnection, so props must carry
     * whatever the driver expects, such as user and password.
     */
    public static Connection connect2(
            String driverName,
            String dbURL,
            java.util.Properties props)
        throws SQLException
    {
        Driver driver = loadDriver(driverName, dbURL);
        return driver.connect(dbURL, props);
    }

    public static Driver loadDriver(
            String driverName,
            String dbURL)
        throws SQLException
    {
        // A missing class becomes an SQLException whose message places driverName between two
        // decoded strings, without the original ClassNotFoundException attached;
        // DriverManager.getDriver throws SQLException when no driver accepts dbURL.
        try
        {
            Class.forName(driverName);
        }
        catch (ClassNotFoundException ex)
        {
            throw new SQLException(new StringBuffer(decode("")).append(
                        driverName).append(decode("")).toString());
        }
        // get first driver that accepts dbURL
        return DriverManager.getDriver(dbURL);
    }

	/**
	 * XORs each char with one of five cycling masks.
	 */
	private static String decode(String str) {
	    char[] chars = str.toCharArray();
	    for (int i = 0, c = chars.length; i < c; i++) {
	        int mask;
	        switch (i % 5) {
	        case 0: mask = 0x44; break;
	        case 1: mask = 0x78; break;
	        case 2: mask = 0x21; break;
	        case 3: mask = 0x26; break;
	        default: mask = 0x1b; break;
	        }
	        chars[i] ^= mask;
	    }
	    return new String(chars);
	}
}
