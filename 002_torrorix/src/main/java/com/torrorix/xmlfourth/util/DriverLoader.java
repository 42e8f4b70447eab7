package com.torrorix.xmlfourth.util;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * <p>This class provides service method to control finding and selecting JDBC
 * drivers, including ensuring that driver classes have been loaded.</p>
 */
public class DriverLoader
{
	private DriverLoader()
	{
	}

	public static Connection connect(String driver, String url, Properties properties)
	    throws SQLException
	{
		return getDriver(driver,url).connect(url, properties);
	}

	public static Driver getDriver(String driver, String url)
	    throws SQLException
	{
		try	
		{
			// Loading the class runs its static initializer, which is where JDBC drivers register
			// themselves with DriverManager.
			Class.forName(driver);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new SQLException("Could not find class "
			                      + driver
			                      +" for the driver name");
		}
		// Throws SQLException when no registered driver accepts this url.
		return DriverManager.getDriver(url);
	}

	
}
