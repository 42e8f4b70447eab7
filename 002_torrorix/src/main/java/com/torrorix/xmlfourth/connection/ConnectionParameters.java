package com.torrorix.xmlfourth.connection;

/**
 *	Encapsulates the creation parameters for a connection, more specifically a
 *  {@link com.torrorix.xmlfourth.connection.DualConnection DualConnection} which contains
 *  two {@link java.sql.Connection Connection}s. The parameters are grouped in two
 *  {@link ConnectionSettings ConnectionSettings}.
 *  <br><br>
 *  This class also implements some default connection parameters. These parameters will be
 *  useful when one want to avoid going to external configuration files, or for
 *  testing purposes. This functionality can be accessed through the fromIndex
 *  static constructafactory.
 */
public class ConnectionParameters
{
	/**
	 *	Encapsulates the parameters for the primary connection.
	 */
	private ConnectionSettings primaryParameters;

	/**
	 *	Encapsulates the parameters for the secondary connection.
	 */
	private ConnectionSettings secondaryParameters;

	/**
	 *	The index of the default Oracle connection object.
	 */
	public static final int ORACLE = 0;

	/**
	 *	The index of the default Hsqldb connection object.
	 */
	public static final int HSQLDB = 1;

	/**
	 *	Creates an object of this class with all the required parameters.
	 *
	 *@param secondaryDriver The driver in use for the secondary connection.
	 *@param secondaryUrl    The url in use for the secondary connection.
	 *@param secondaryUser   The user in use for the secondary connection.
	 *@param secondaryPwd    The password in use for the secondary connection.
	 *@param primaryDriver   The driver in use for the primary connection.
	 *@param primaryUrl      The url in use for the primary connection.
	 *@param primaryUser     The user in use for the primary connection.
	 *@param primaryPwd      The password in use for the primary connection.
	 */
	public ConnectionParameters(String secondaryDriver, String secondaryUrl, String secondaryUser, String secondaryPwd,
		String primaryDriver, String primaryUrl, String primaryUser, String primaryPwd)
	{
		// Arguments arrive secondary-first, yet each half goes into its own settings object.
		// Swapping the two groups at a call site swaps which connection gets which credentials,
		// and no error is raised.
		this.primaryParameters = new ConnectionSettings(primaryDriver, primaryUrl, primaryUser, primaryPwd);
		this.secondaryParameters = new ConnectionSettings(secondaryDriver, secondaryUrl, secondaryUser, secondaryPwd);
	}

	/**
	 *	Static constructafactory for the default parameters.
	 *
	 *@param i The index of the ConnectionParameters object you need.
	 *@return The default parameters for that index.
	 */
	protected static ConnectionParameters fromIndex(int i)
	{
		// Every case either assigns retour or throws, so this method never returns null.
		ConnectionParameters retour = null;

		switch(i)
		{
		case ORACLE:
			// Both Oracle halves use the same driver and URL and differ only by user, so the two
			// connections reach the same database under separate accounts.
			retour = new ConnectionParameters("oracle.jdbc.driver.OracleDriver",
						  "jdbc:oracle:thin:@db.example:1521:ORA9",
						  "SNPM",
						  "<password>",
						  "oracle.jdbc.driver.OracleDriver",
						  "jdbc:oracle:thin:@db.example:1521:ORA9",
						  "SNPW",
						  "<password>");

			// Alters the schemas using the right catalogs
			retour.setPrimarySchema(retour.getPrimaryCatalog());
			// The schema is copied from the catalog only after construction, since the constructor
			// takes no schema. Each side uses its own catalog.
			retour.setSecondarySchema(retour.getSecondaryCatalog());
			break;
		case HSQLDB:
			// Secondary points at port 20010 and primary at port 20011, both as sa with an empty
			// password. No schema is set for this index.
			retour = new ConnectionParameters("org.hsqldb.jdbcDriver",
						  "jdbc:hsqldb:hsql://localhost:20010",
						  "sa",
						  "",
						  "org.hsqldb.jdbcDriver",
						  "jdbc:hsqldb:hsql://localhost:20011",
						  "sa",
						  "");
			break;
		default:
			// Any index other than ORACLE (0) or HSQLDB (1) is rejected with
			// IllegalArgumentException.
			throw new IllegalArgumentException("SnpsConnectionParameters.getDeclaredParametersFromIndex() => "
				+ "Unknown connection: " + i);
		}

		return retour;
	}

	/**
	 *	Returns the primary driver to use.
	 *
	 *@return the primary driver to use.
	 */
	public String getPrimaryDriver()
	{
		return this.primaryParameters.getDriver();
	}

	/**
	 *	Returns the primary url to use.
	 *
	 *@return the primary url to use.
	 */
	public String getPrimaryUrl()
	{
		return this.primaryParameters.getUrl();
	}

	/**
	 *	Returns the primary user to use.
	 *
	 *@return the primary user to use.
	 */
	public String getPrimaryUser()
	{
		return this.primaryParameters.getUser();
	}

	/**
	 *	Returns the primary password to use.
	 *
	 *@return the primary password to use.
	 */
	public String getPrimaryPassword()
	{
		return this.primaryParameters.getPassword();
	}

	/**
	 *	Returns the primary schema to use.
	 *
	 *@return the primary schema to use.
	 */
	public String getPrimarySchema()
	{
		// This reflects setPrimarySchema calls, including the catalog copy made for the ORACLE
		// default.
		return this.primaryParameters.getSchema();
	}

	/**
	 *	Returns the primary catalog to use.
	 *
	 *@return the primary catalog to use.
	 */
	public String getPrimaryCatalog()
	{
		return this.primaryParameters.getCatalog();
	}

	/**
	 *	Sets the driver for the primary connection.
	 *
	 *@param s the driver for the primary connection.
	 */
	public void setPrimaryDriver(String s)
	{
		// Only driver and schema have setters. Url, user, password and catalog stay as given to
		// the constructor.
		this.primaryParameters.setDriver(s);
	}

	/**
	 *	Sets the schema for the primary connection.
	 *
	 *@param s the schema for the primary connection.
	 */
	public void setPrimarySchema(String s)
	{
		this.primaryParameters.setSchema(s);
	}

	/**
	 *	Returns the secondary driver to use.
	 *
	 *@return the secondary driver to use.
	 */
	public String getSecondaryDriver()
	{
		return this.secondaryParameters.getDriver();
	}

	/**
	 *	Returns the secondary url to use.
	 *
	 *@return the secondary url to use.
	 */
	public String getSecondaryUrl()
	{
		return this.secondaryParameters.getUrl();
	}

	/**
	 *	Returns the secondary user to use.
	 *
	 *@return the secondary user to use.
	 */
	public String getSecondaryUser()
	{
		return this.secondaryParameters.getUser();
	}

	/**
	 *	Returns the secondary password to use.
	 *
	 *@return the secondary password to use.
	 */
	public String getSecondaryPassword()
	{
		return this.secondaryParameters.getPassword();
	}

	/**
	 *	Returns the secondary schema to use.
	 *
	 *@return the secondary schema to use.
	 */
	public String getSecondarySchema()
	{
		return this.secondaryParameters.getSchema();
	}

	/**
	 *	Returns the secondary catalog to use.
	 *
	 *@return the secondary catalog to use.
	 */
	public String getSecondaryCatalog()
	{
		return this.secondaryParameters.getCatalog();
	}

	/**
	 *	Sets the driver for the secondary connection.
	 *
	 *@param s the driver for the secondary connection.
	 */
	public void setSecondaryDriver(String s)
	{
		// This changes only the secondary settings and leaves the primary driver untouched.
		this.secondaryParameters.setDriver(s);
	}

	/**
	 *	Sets the schema for the secondary connection.
	 *
	 *@param s the schema for the secondary connection.
	 */
	public void setSecondarySchema(String s)
	{
		this.secondaryParameters.setSchema(s);
	}
}
