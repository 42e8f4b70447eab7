/*
 * Supplies Oracle type names for AbstractSqlDialect and is chosen when the driver's class name
 * contains "oracle". It also replaces the row deletion of truncateTable with a truncate statement.
 * NUMERIC and DECIMAL both become NUMBER, with or without a scale, and VARCHAR becomes VARCHAR2.
 */
package com.torrorix.xmlfifth.ddl;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;

public class OracleDialect extends AbstractSqlDialect {
	
	public OracleDialect(Component session) {
		super(session);
	}
	
	public boolean supportsDriver(Driver driver, String url) {
		if (driver.getClass().getName().indexOf("oracle")>=0)
			return true;
		else
			return false;
	}


	public String getDescription() {
		return "Helper for Oracle";
	}

	/**
	 * Integer types map to NUMBER with enough digits for their range; for example, INTEGER gives
	 * NUMBER(10). TIME maps to DATE. The SchemaException for VARCHAR makes columnDefinition fall
	 * back to VARCHAR2(250). A CHAR without a length throws too. DOUBLE, NUMERIC and
	 * DECIMAL without a length are not listed and throw.
	 */
	public String getTypeName(int sqlType) throws SchemaException {
		switch (sqlType) {
			case Types.BIT : return "NUMBER(1)";
			case Types.TINYINT : return "NUMBER(3)";
			case Types.SMALLINT : return "NUMBER(5)";
			case Types.INTEGER : return "NUMBER(10)";
			case Types.BIGINT : return "NUMBER(38)";
			case Types.FLOAT : return "FLOAT";
			case Types.REAL : return "REAL";
			case Types.NULL : throw new SchemaException("Datatype NULL (0) unsupported");
			case Types.CHAR : throw new SchemaException("need length param");
			case Types.VARCHAR : throw new SchemaException("need length param");
			case Types.LONGVARCHAR: return "LONG";
			case Types.DATE: return "DATE";
			case Types.TIME: return "DATE";
			case Types.TIMESTAMP: return "TIMESTAMP";
			case Types.VARBINARY: return "RAW";
			case Types.LONGVARBINARY: return "LONG RAW";
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' unsupported").toString());
	}

	/**
	 * A length below 1 goes back to getTypeName, so CHAR or VARCHAR without a length still throws
	 * there. NUMERIC length 10 and DECIMAL length 10 both give "NUMBER(10)".
	 */
	public String getTypeNameWithLength(int sqlType, int len) throws SchemaException {
  		if (len<1)
			return getTypeName(sqlType);
		switch (sqlType) {
			case Types.CHAR : return new StringBuffer().append("CHAR(").append(len).append(")").toString();
			case Types.VARCHAR : return new StringBuffer().append("VARCHAR2(").append(len).append(")").toString();
			case Types.NUMERIC: return new StringBuffer().append("NUMBER(").append(len).append(")").toString();
			case Types.DECIMAL: return new StringBuffer().append("NUMBER(").append(len).append(")").toString();
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' with length parameter unsupported").toString());
	}

	/**
	 * DECIMAL length 12 scale 4 gives "NUMBER(12, 4)". Other types throw, and columnDefinition
	 * retries without the scale, so VARCHAR length 30 with scale 1 still ends as "VARCHAR2(30)".
	 */
	public String getTypeNameWithPrecision(int sqlType, int len, int dec) throws SchemaException {
  		if (dec<1)
			return getTypeNameWithLength(sqlType, len);
		switch (sqlType) {
			case Types.NUMERIC: return new StringBuffer().append("NUMBER(").append(len).append(", ").append(dec).append(")").toString();
			case Types.DECIMAL: return new StringBuffer().append("NUMBER(").append(len).append(", ").append(dec).append(")").toString();
		}
		throw new SchemaException(new StringBuffer().append("JDBC Datatype '").append(sqlType).append("' with length and scale parameters unsupported").toString());
	}

	/**
	 * Emits "truncate table T" in place of the inherited "delete from T". Logging, the returned
	 * flag and closing the Statement follow the base method.
	 */
	public boolean truncateTable(Connection conn, Table table) throws SQLException {
		Statement st= conn.createStatement();
		try {
			String sql= new StringBuffer().append("truncate table ").append(table.getName()).toString();
			getSession().handle(new LevelMessageEvent(sql, DebugFlags.CREATE_TABLE));
			return st.execute(sql);
		} finally {
			st.close();
		}
	}

}
