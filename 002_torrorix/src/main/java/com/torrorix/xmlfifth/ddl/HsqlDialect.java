/*
 * Maps JDBC type codes to HSQL type names for AbstractSqlDialect and accepts connection URLs that
 * mention HSQL. It also refuses to add primary or foreign keys to tables that already exist. Type
 * names fall back in a chain: getTypeNameWithPrecision hands a scale below 1 to
 * getTypeNameWithLength, which hands a length below 1 to getTypeName.
 */
package com.torrorix.xmlfifth.ddl;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Types;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlthird.Component;

public class HsqlDialect extends AbstractSqlDialect {
	
	public HsqlDialect(Component session) {
		super(session);
	}
	
	public boolean supportsDriver(Driver driver, String url) {
		// Accepts any URL containing "hsql", or starting with "jdbc:hsqldb:" or "jdbc:ldapdb:".
		if ((url.indexOf("hsql")>=0) || (url.indexOf("jdbc:hsqldb:")==0) || (url.indexOf("jdbc:ldapdb:")==0))
			return true;
		else
			return false;
	}

	/**
	 * Always throws, so with this dialect neither this method nor createPrimaryKeys can succeed.
	 * The drop methods are not overridden and still issue "alter table ... drop constraint".
	 */
	public void createForeignKeys(Connection conn, Model model) throws SQLException {
		throw new SQLException("Unsupported technology: HSQL cannot create FKs after the tables have been created");
	}

 	public void createPrimaryKeys(Connection conn, Model model) throws SQLException {
 		throw new SQLException("Unsupported technology: HSQL cannot create PKs after the tables have been created");
	}

	public String getDialectName() {
		return " AS ";
	}

	public String getDriverName() {
		return " AS ";
	}

	public String getDescription() {
		return "Helper for HSQL";
	}

	/**
	 * VARCHAR without a length returns plain "VARCHAR", so columnDefinition never takes its
	 * 250-character fallback here. Types.OTHER becomes OBJECT, and NULL or any unlisted code
	 * throws.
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
			case Types.DOUBLE : return "DOUBLE";
			case Types.NUMERIC : return "NUMERIC";
			case Types.DECIMAL : return "DECIMAL";
			case Types.CHAR : return "CHAR";
			case Types.VARCHAR : return "VARCHAR";
			case Types.NULL : throw new SchemaException("Datatype NULL (0) unsupported");
			case Types.LONGVARCHAR: return "LONGVARCHAR";
			case Types.DATE: return "DATE";
			case Types.TIME: return "TIME";
			case Types.TIMESTAMP: return "TIMESTAMP";
			case Types.BINARY: return "BINARY";
			case Types.VARBINARY: return "VARBINARY";
			case Types.LONGVARBINARY: return "LONGVARBINARY";
			case Types.OTHER: return "OBJECT";
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' unsupported").toString());
	}

	/**
	 * Only CHAR, VARCHAR, LONGVARCHAR, DECIMAL and NUMERIC accept a length. An INTEGER column with
	 * length 10 throws here, and columnDefinition passes that exception on.
	 */
	public String getTypeNameWithLength(int sqlType, int len) throws SchemaException {
  		if (len<1)
			return getTypeName(sqlType);
		switch (sqlType) {
			case Types.CHAR : return new StringBuffer().append("CHAR(").append(len).append(")").toString();
			case Types.VARCHAR : return new StringBuffer().append("VARCHAR(").append(len).append(")").toString();
			case Types.LONGVARCHAR: return new StringBuffer().append("LONGVARCHAR(").append(len).append(")").toString();
			case Types.DECIMAL: return new StringBuffer().append("DECIMAL(").append(len).append(")").toString();
			case Types.NUMERIC: return new StringBuffer().append("NUMERIC(").append(len).append(")").toString();
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' with length parameter unsupported").toString());
	}

	/**
	 * Only NUMERIC and DECIMAL take a scale, so DECIMAL length 8 scale 3 gives "DECIMAL(8, 3)".
	 * CHAR length 5 with a scale throws, after which columnDefinition retries
	 * getTypeNameWithLength and gets "CHAR(5)".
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
