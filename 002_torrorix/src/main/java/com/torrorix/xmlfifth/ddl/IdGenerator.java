package com.torrorix.xmlfifth.ddl;

import com.torrorix.xmlfifth.model.Table;

import java.sql.SQLException;

/**
 * Generates ID numbers used as primary keys for tables in a SQL
 * database.
 * 
 */
public interface IdGenerator {
	/**
	 * Load data structures and initialize SQL resources.
	 */
	public void open() throws SQLException;

	/**
	 * Flush generated primary keys to the SQL context, if necessary.
	 */
	public void flush() throws SQLException;

	/**
	 * Create a new ID for the table, presumably for use as the table's primary
	 * key.
	 * 
	 * @param table
	 *            The table that needs the new ID.
	 * @return A new ID number for the table.
	 */
	public Object nextId(Table table) throws SQLException;

	/**
	 * Create whatever is necessary to record IDs.
	 */
	public void create() throws SQLException, SchemaException;

	/**
	 * Determine if this generator can produce IDs for the specified table.
	 */
	public boolean handlesTable(String tableName);

	/**
	 * Remove whatever was created by the generator.
	 */
	public void drop() throws SQLException;

	/**
	 * Release any resources occupied by the generator.
	 */
	public void release(boolean dropTable) throws SQLException;
}
