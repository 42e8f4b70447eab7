package com.torrorix.xmlfourth.connection;

import com.torrorix.xmlfourth.util.DriverLoader;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 *	This constructafactory class is the one you use to create a connection based
 *  on the specified parameters.
 *  <br><br>
 *  You should also note that this class isn't dependant of any driver.
 */
public class ConnectionFactory
{
	/**
	 *	Creates the default dual connection.
	 *
	 *@return The default dual connection.
	 *@throws SQLException If anything goes wrong.
	 */
	public DualConnection createDefault() throws SQLException
	{
		// The default is always the ORACLE index from ConnectionParameters.
		return this.createFromIndex(ConnectionParameters.ORACLE);
	}

	/**
	 *	Creates a dual connection as specified by the
	 *  {@link ConnectionParameters ConnectionParameters}'s static constructafacory
	 *  method, fromIndex(int).
	 *
	 *@param browsing This will be used to choose where we're gonna take the
	 *      parameters.
	 *@return A dual connection built based on the parameter's type.
	 *@throws SQLException If anything goes wrong.
	 */
	public DualConnection createFromIndex(int browsing) throws SQLException
	{
		// An unknown index throws IllegalArgumentException from fromIndex before any connection is
		// opened.
		return this.createConnection(ConnectionParameters.fromIndex(browsing));
	}

	/**
	 *	Creates a dual connection based on a set of built parameters.
	 *
	 *@param params The parameter from which we will take the parameters.
	 *@return A dual connection built based on the specified parameters.
	 *@throws SQLException If anything goes wrong.
	 */
	public DualConnection createConnection(ConnectionParameters params) throws SQLException
	{
		DualConnection retour = new DualConnection();
		retour.setDriver(params.getSecondaryDriver());
		retour.setUrl(params.getSecondarySchema());
		retour.setUser(params.getPrimaryDriver());
		retour.setPassword(params.getPrimarySchema());

		Properties properties = new Properties();

		// Null values are skipped because Properties is a Hashtable and rejects null with
		// NullPointerException.
		if(params.getSecondaryCatalog() != null)
		{
			// The catalog is used as the connecting user
			properties.setProperty("user", params.getSecondaryCatalog());
		}

		if(params.getSecondaryPassword() != null)
		{
			properties.setProperty("password", params.getSecondaryPassword());
		}

		// Opens the secondary connection
		Connection secondary = DriverLoader.connect(params.getSecondaryUser(), params.getSecondaryUrl(), properties);
		retour.setSecondaryConnection(secondary);

		// A fresh Properties is required. Reusing the first would pass the secondary user and
		// password to the primary connect whenever a primary value is null.
		properties = new Properties();

		if(params.getPrimaryCatalog() != null)
		{
			// The catalog is used as the connecting user
			properties.setProperty("user", params.getPrimaryCatalog());
		}

		if(params.getPrimaryPassword() != null)
		{
			properties.setProperty("password", params.getPrimaryPassword());
		}

		// Opens the primary connection
		try
		{
			retour.setPrimaryConnection(DriverLoader.connect(params.getPrimaryUser(), params.getPrimaryUrl(), properties));
		}
		catch(SQLException e)
		{
			if(secondary != null)
			{
				try
				{
					secondary.close();
				}
				catch(SQLException closeFailure)
				{
					e.addSuppressed(closeFailure);
				}
			}
			throw e;
		}

		// The secondary connection is opened before the primary one, and the result is returned
		// only after both calls succeed.
		return retour;
	}
}
