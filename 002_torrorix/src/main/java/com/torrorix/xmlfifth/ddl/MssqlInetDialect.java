/*
 * Supplies MSSQL type names for AbstractSqlDialect when the JDBC URL contains "inetdae". It covers
 * only VARCHAR, DATE and NUMERIC, plus DECIMAL when a scale is given, and every other type code
 * throws SchemaException.
 */
package com.torrorix.xmlfifth.ddl;

import java.sql.Driver;
import java.sql.Types;

import com.torrorix.xmlthird.Component;

public class MssqlInetDialect extends AbstractSqlDialect {

	public MssqlInetDialect(Component session) {
		super(session);
	}
	
	public boolean supportsDriver(Driver driver, String url) {
		if (url.indexOf("inetdae")>=0)
			return true;
		else
			return false;
	}

	public String getDescription() {
		return "Helper for MSSql with the inet driver";
	}

	/**
	 * VARCHAR needs a length, so it throws and columnDefinition takes its 250-character fallback.
	 */
	public String getTypeName(int sqlType) throws SchemaException {
		switch (sqlType) {
			case Types.VARCHAR : throw new SchemaException("need length param");
			case Types.DATE: return "DATE";
			case Types.NUMERIC: return "NUMERIC";
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' unsupported").toString());
	}

	/**
	 * VARCHAR length 40 gives "VARCHAR(40)". DECIMAL is accepted only with a scale, so DECIMAL
	 * with a length and scale 0 throws here.
	 */
	public String getTypeNameWithLength(int sqlType, int len) throws SchemaException {
  		if (len<1)
			return getTypeName(sqlType);
		if (sqlType==Types.VARCHAR)
			return new StringBuffer().append("VARCHAR(").append(len).append(")").toString();
		if (sqlType==Types.NUMERIC)
			return new StringBuffer().append("NUMERIC(").append(len).append(")").toString();
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' with length parameter unsupported").toString());
	}

	/**
	 * DECIMAL length 10 scale 2 gives "DECIMAL(10, 2)". When this throws, columnDefinition retries
	 * getTypeNameWithLength, which also rejects everything but VARCHAR and NUMERIC, so such a
	 * column still fails.
	 */
	public String getTypeNameWithPrecision(int sqlType, int len, int dec) throws SchemaException {
  		if (dec<1)
			return getTypeNameWithLength(sqlType, len);
		switch (sqlType) {
			case Types.NUMERIC: return new StringBuffer().append("NUMERIC(").append(len).append(", ").append(dec).append(")").toString();
			case Types.DECIMAL: return new StringBuffer().append("DECIMAL(").append(len).append(", ").append(dec).append(")").toString();
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' with length and scale parameters unsupported").toString());
	}

}
