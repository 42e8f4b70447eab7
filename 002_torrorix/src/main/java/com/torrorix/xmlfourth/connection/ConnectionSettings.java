package com.torrorix.xmlfourth.connection;

/**
 *	The parameters of one connection, as grouped by
 *  {@link ConnectionParameters ConnectionParameters}.
 *  <br><br>
 *  The constructor takes the values in the order {@link ConnectionFactory ConnectionFactory}
 *  reads them: the driver class it connects with (getUser), the url, the connecting user
 *  (getCatalog) and the password. The driver and the schema are set afterwards.
 */
public class ConnectionSettings
{
	private String user;

	private String url;

	private String catalog;

	private String password;

	private String driver;

	private String schema;

	public ConnectionSettings(String user, String url, String catalog, String password)
	{
		this.user = user;
		this.url = url;
		this.catalog = catalog;
		this.password = password;
	}

	public String getUser()
	{
		return this.user;
	}

	public String getUrl()
	{
		return this.url;
	}

	public String getCatalog()
	{
		return this.catalog;
	}

	public String getPassword()
	{
		return this.password;
	}

	public String getDriver()
	{
		return this.driver;
	}

	public String getSchema()
	{
		return this.schema;
	}

	public void setCatalog(String catalog)
	{
		this.catalog = catalog;
	}

	public void setDriver(String driver)
	{
		this.driver = driver;
	}

	public void setSchema(String schema)
	{
		this.schema = schema;
	}
}
