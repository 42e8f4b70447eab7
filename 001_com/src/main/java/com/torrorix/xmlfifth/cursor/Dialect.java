/*
 * Declares what a database dialect offers: DDL for tables, indexes and constraints over a Platform
 * or a single ComponentTree, type names by JDBC type code with optional length and precision,
 * keyword and separator text, and accepts for matching a driver and URL.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;

/**
 * SQL dialect: builds and runs the DDL for one database platform
 * and maps column types to SQL type names.
 */
public interface Dialect {
    
    public void createTable(Connection pcon, ComponentTree pcomponents, boolean bEvents, boolean bRaw) 
        throws SQLException, SequenceStateException;

	public void dropTables(Connection pcon, Platform pspace) throws SQLException;

	public void createIndexes(Connection pcon, Platform pspace) throws SQLException;

	public void dropIndexes(Connection pcon, Platform pspace) throws SQLException;

	public void createConstraints(Connection pcon, Platform pspace) throws SQLException;

	public void dropConstraints(Connection pcon, Platform pspace) throws SQLException;

	/**
	 * The overloads may throw SequenceStateException when a type code has no mapping for that
	 * arity; AbstractDialect.buildColumnDefinition relies on this to fall back to fewer arguments.
	 */
	public String getSqlType(int plevel) throws SequenceStateException;

	public String getSqlType(int plevel, int plength) throws SequenceStateException;

	public String getSqlType(int plevel, int plength, int pprecision)
		throws SequenceStateException;

	public String getNullKeyword();

	public String getNotNullKeyword();

	public String getSeparator();

	public String getLineSeparator();

	public boolean executeStatement(Connection pcon, ComponentTree presult) throws SQLException;

	public void dropTable(Connection pcon, ComponentTree presult) throws SQLException;

	public String getDescription();

	/**
	 * DialectFactory calls this on each candidate and keeps the first one that returns true.
	 */
	public boolean accepts(Driver pdriver, String purl) throws SQLException;

}
