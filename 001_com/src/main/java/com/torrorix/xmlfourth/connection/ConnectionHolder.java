/*
 * Carries two JDBC connections and the driver, url, user and password strings filled in by
 * ConnectionFactory, and closes both connections together. It also holds the static depth counter
 * that ConnectionSpec raises and ConnectionFactory reads.
 */
package com.torrorix.xmlfourth.connection;

import java.sql.Connection;
import java.sql.SQLException;

public class ConnectionHolder {

	/**
	 * Both connections are closed even if the first close throws. When both throw, the second
	 * exception replaces the first, and only it is rethrown. A null connection field makes this
	 * method throw NullPointerException.
	 */
	public void close() throws SQLException {
		SQLException se = null;
		try {
			primaryConnection.close();
		} catch (SQLException ex) {
			se = ex;
		}
		try {
			secondaryConnection.close();
		} catch (SQLException ex) {
			se = ex;
		}
		if (se != null) {
			throw se;
		}
	}

	private Connection primaryConnection;
	private Connection secondaryConnection;

	public String getDriver() {
		return driver;
	}
	public String getUrl() {
		return url;
	}
	public String getUser() {
		return user;
	}
	public String getPassword() {
		return password;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	private String driver;
	private String url;
	private String user;
	private String password;

	public Connection getSecondaryConnection() {
		return secondaryConnection;
	}
	public void setSecondaryConnection(Connection connection) {
		this.secondaryConnection = connection;
	}
	
	public Connection getPrimaryConnection() {
		return primaryConnection;
	}
	public void setPrimaryConnection(Connection connection) {
		this.primaryConnection = connection;
	}

	/**
	 * One value shared by all instances; ConnectionSpec's constructor adds one while
	 * NestedException.traceFlag is true.
	 */
	public static int depth = 0;
}
