/*
 * Supplies MSSQL type names for AbstractSqlDialect when the JDBC URL contains "microsoft". Its
 * mappings equal the inet dialect's: VARCHAR, DATE and NUMERIC, plus DECIMAL only with a scale.
 */
package com.torrorix.xmlfifth.ddl;

import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Types;

import com.torrorix.xmlthird.Component;

public class MssqlMicrosoftDialect extends AbstractSqlDialect {

	public MssqlMicrosoftDialect(Component session) {
		super(session);
	}

	/**
	 * A matching URL without "SelectMethod=cursor" throws instead of returning false.
	 * DialectFactory tries this class last and stops on that SQLException, so the error shows only
	 * after every other dialect declined, and appending ";SelectMethod=cursor" to the URL makes it
	 * return true.
	 */
	public boolean supportsDriver(Driver driver, String url) throws SQLException {
		if (url.indexOf("microsoft")>=0) {
			if (url.indexOf("SelectMethod=cursor")==-1)
				throw new SQLException(new StringBuffer().append("Please transform your URL into: ").append(url).append(";SelectMethod=cursor").toString());
			else
				return true;
		} else
			return false;
	}

	public String getDescription() {
		return "Helper for MSSQL with the Microsoft driver";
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
	 * A length below 1 goes to getTypeName, which throws for VARCHAR. columnDefinition then calls
	 * back here with len 250 and gets "VARCHAR(250)".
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
