package com.torrorix.xmlfourth.connection;

/**
 * The parameters of one connection of a ConnectionSpec: the settings of part 002, with the
 * connecting user held as the schema, which is where ConnectionFactory reads it here.
 */
public class ConnectionParams extends ConnectionSettings {

	public ConnectionParams(String user, String url, String schema, String password) {
		super(user, url, null, password);
		setSchema(schema);
	}
}
