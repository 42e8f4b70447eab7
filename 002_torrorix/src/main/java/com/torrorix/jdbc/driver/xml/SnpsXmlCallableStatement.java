/*
 * Concrete statement wrapper: the constructor hands the wrapped statement and its owning
 * SnpsXmlConnection to the base class, and getConnection answers with that owning connection, not
 * the wrapped one.
 */
package com.torrorix.jdbc.driver.xml;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.SQLException;

public class SnpsXmlCallableStatement extends SnpsXmlCallableStatementBase
{
	public SnpsXmlCallableStatement(CallableStatement cs, SnpsXmlConnection cnxt)
	{
		super(cs, cnxt);
	}

	public Connection getConnection()
		throws SQLException
	{
		return getSnpsConnection();
	}

	public ParameterMetaData getParameterMetaData()
			throws SQLException {
		throw new Error("Unresolved compilation problem: \n"
				+ "\tThe type SnpsXmlCallableStatement must implement the inherited abstract method PreparedStatement.getParameterMetaData()\n");
	}
}
