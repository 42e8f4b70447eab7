package com.torrorix.xmlfourth.connection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 *	Holds a primary and a secondary connection together with some connection
 *  parameters, and closes both connections at once.
 */
public class DualConnection
{
	/**
	 *	The primary connection.
	 */
	private Connection primaryConnection;

	/**
	 *	The secondary connection.
	 */
	private Connection secondaryConnection;

	/** The driver. */
	private String driver;

	/** The url. */
	private String url;

	/** The user that gives access to the database. */
	private String user;

	/** The password for that user. */
	private String password;

	/**
	 *	Closes both connections.
	 *
	 *@throws SQLException If closing either connection fails. Both connections
	 *      are tried; the last failure is thrown.
	 */
	public void close() throws SQLException
	{
		// Both connections are closed even when the first close fails. The failure is held and
		// rethrown at the end.
		SQLException failure = null;

		try
		{
			this.primaryConnection.close();
		}
		catch(SQLException e)
		{
			failure = e;
		}

		try
		{
			this.secondaryConnection.close();
		}
		catch(SQLException e)
		{
			// This overwrites any primary failure, so when both closes fail only the secondary's
			// SQLException reaches the caller.
			failure = e;
		}

		if(failure != null)
		{
			throw failure;
		}
	}

	/**
	 *	Returns the driver.
	 *
	 *@return The driver.
	 */
	public String getDriver()
	{
		return this.driver;
	}

	/**
	 *	Returns the url.
	 *
	 *@return The url.
	 */
	public String getUrl()
	{
		return this.url;
	}

	/**
	 *	Returns the user.
	 *
	 *@return The user.
	 */
	public String getUser()
	{
		return this.user;
	}

	/**
	 *	Returns the password.
	 *
	 *@return The password.
	 */
	public String getPassword()
	{
		return this.password;
	}

	/**
	 *	Modifies the driver.
	 *
	 *@param string The driver in question.
	 */
	public void setDriver(String string)
	{
		// Driver, url, user and password are only stored here. Close and the connection accessors
		// never read them.
		this.driver = string;
	}

	/**
	 *	Modifies the url.
	 *
	 *@param string The new URL.
	 */
	public void setUrl(String string)
	{
		this.url = string;
	}

	/**
	 *	Modifies the user.
	 *
	 *@param string The new user.
	 */
	public void setUser(String string)
	{
		this.user = string;
	}

	/**
	 *	Modifies the password of the user.
	 *
	 *@param string The new password for our user.
	 */
	public void setPassword(String string)
	{
		this.password = string;
	}

	/**
	 *	Returns the secondary connection.
	 *
	 *@return The secondary connection for this connection.
	 */
	public Connection getSecondaryConnection()
	{
		return this.secondaryConnection;
	}

	/**
	 *	Modifies the secondary connection.
	 *
	 *@param connection The new secondary connection for this connection.
	 */
	public void setSecondaryConnection(Connection connection)
	{
		// Replacing a connection does not close the one held before. Close only reaches the two
		// currently set.
		this.secondaryConnection = connection;
	}

	/**
	 *	Returns the primary connection.
	 *
	 *@return The primary connection for this connection.
	 */
	public Connection getPrimaryConnection()
	{
		return this.primaryConnection;
	}

	/**
	 *	Modifies the primary connection.
	 *
	 *@param connection The new primary connection for this connection.
	 */
	public void setPrimaryConnection(Connection connection)
	{
		this.primaryConnection = connection;
	}
}
