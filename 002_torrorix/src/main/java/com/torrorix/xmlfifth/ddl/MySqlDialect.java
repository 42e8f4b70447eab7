package com.torrorix.xmlfifth.ddl;

import java.sql.Driver;
import java.sql.Types;

import com.torrorix.xmlthird.Component;

public class MySqlDialect extends AbstractSqlDialect {

	public MySqlDialect(Component session) {
		super(session);
	}

	/**
	 * Matches on the driver class name, not on the URL.
	 */
	public boolean supportsDriver(Driver driver, String url) {
		if (driver.getClass().getName().indexOf("mysql")>=0)
			return true;
		else
			return false;
	}

	public String getUrlPrefix() {
		return "Helper for MySql";
	}
	
	/**
	 * A VARCHAR without a length becomes VARCHAR(250) directly here. Unlisted types throw
	 * SchemaException, as in the other dialects.
	 */
	public String getTypeName(int sqlType) throws SchemaException {
		switch (sqlType) {
			case Types.BIT : return "BIT";
			case Types.TINYINT : return "TINYINT";
			case Types.SMALLINT : return "SMALLINT";
			case Types.INTEGER : return "INTEGER";
			case Types.BIGINT : return "BIGINT";
			case Types.FLOAT : return "FLOAT";
			case Types.REAL : return "REAL";
			case Types.DECIMAL : return "DECIMAL";
			case Types.CHAR : return "CHAR";
			case Types.TIME: return "TIME";
			case Types.TIMESTAMP: return "DATETIME";
			case Types.LONGVARBINARY: return "BLOB";
			case Types.VARCHAR : return "VARCHAR(250)";
			case Types.LONGVARCHAR: return "TEXT";
			case Types.DATE: return "DATE";
			case Types.DOUBLE : return "DOUBLE";
			case Types.NUMERIC: return "NUMERIC";
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' unsupported").toString());
	}

	/**
	 * A len below 1 (an absent length reads as -1) defers to getTypeName. Only character and exact
	 * numeric types take a length.
	 */
	public String getTypeNameWithLength(int sqlType, int len) throws SchemaException {
		if (len<1)
			return getTypeName(sqlType);
		if (sqlType==Types.CHAR)
			return new StringBuffer().append("CHAR(").append(len).append(")").toString();
		if (sqlType==Types.VARCHAR)
			return new StringBuffer().append("VARCHAR(").append(len).append(")").toString();
		if (sqlType==Types.NUMERIC)
			return new StringBuffer().append("NUMERIC(").append(len).append(")").toString();
		if (sqlType==Types.DECIMAL)
			return new StringBuffer().append("DECIMAL(").append(len).append(")").toString();
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' with length parameter unsupported").toString());
	}

	/**
	 * NUMERIC with a scale is written as DECIMAL; for example, (NUMERIC, 8, 2) gives "DECIMAL(8,
	 * 2)".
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
