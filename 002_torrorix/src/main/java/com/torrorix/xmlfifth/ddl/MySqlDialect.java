/*
 * Supplies MySQL type names for AbstractSqlDialect and is chosen when the driver's class name
 * contains "mysql", whatever the URL.
 */
package com.torrorix.xmlfifth.ddl;

import java.sql.Driver;
import java.sql.Types;

import com.torrorix.xmlthird.Component;

public class MySqlDialect extends AbstractSqlDialect {

	public MySqlDialect(Component session) {
		super(session);
	}

	public boolean supportsDriver(Driver driver, String url) {
		if (driver.getClass().getName().indexOf("mysql")>=0)
			return true;
		else
			return false;
	}

	public String getDescription() {
		return "Helper for MySql";
	}
	
	/**
	 * VARCHAR without a length already returns "VARCHAR(250)", and unlisted types return null
	 * instead of throwing, so columnDefinition's VARCHAR fallback never runs for this dialect.
	 */
	public String getTypeName(int sqlType) {
		switch (sqlType) {
			case Types.VARCHAR : return "VARCHAR(250)";
			case Types.LONGVARCHAR: return "TEXT";
			case Types.DATE: return "DATE";
			case Types.DOUBLE : return "DOUBLE";
			case Types.NUMERIC: return "NUMERIC";
		}
		return null;
	}

	public String getTypeNameWithLength(int sqlType, int len) {
		if (sqlType==Types.VARCHAR)
			return new StringBuffer().append("VARCHAR(").append(len).append(")").toString();
		if (sqlType==Types.NUMERIC)
			return new StringBuffer().append("NUMERIC(").append(len).append(")").toString();
		return null;
	}

	/**
	 * NUMERIC with a scale becomes DECIMAL, so length 10 scale 2 gives "DECIMAL(10, 2)". NUMERIC
	 * without a scale stays "NUMERIC(10)".
	 */
	public String getTypeNameWithPrecision(int sqlType, int len, int dec) throws SchemaException {
  		if (dec<1)
			return getTypeNameWithLength(sqlType, len);
		switch (sqlType) {
			case Types.NUMERIC: return new StringBuffer().append("DECIMAL(").append(len).append(", ").append(dec).append(")").toString();
			case Types.DECIMAL: return new StringBuffer().append("DECIMAL(").append(len).append(", ").append(dec).append(")").toString();
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' with length and scale parameters unsupported").toString());
	}

}
