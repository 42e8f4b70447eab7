package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfifth.list.ListResultSet;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfourth.util.BooleanParser;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class SnpsXmlDatabaseMetaData extends XmlMetaDataWrapper {

    private String catalogSeparator = "";

    private String identifierQuote = "";

    /**
     * The registry of the XML schemas exposed by this connection.
     */
    private SchemaRegistry database;
  
    private static final String NUMERIC_TYPE_NAME = "NUMERIC";
    private static final String VARCHAR_TYPE_NAME = "VARCHAR";

    /**
     * @param p_conn The XML connection.
     * @param p_db The wrapped meta data.
     * @param p_database The registry of the XML schemas.
     */
    SnpsXmlDatabaseMetaData(SnpsXmlConnection p_conn, DatabaseMetaData p_db, SchemaRegistry p_database) {

        super(p_db, p_conn);
        database = p_database;
    }

    /**
     * The getColumns method describes the columns of the tables
     * that match the filter criteria.
     * 
     * @param catalog A value to use for the catalog argument in the 
     * DatabaseMetaData.getColumns method.
     * @param schemaPattern A value to use for the schemaPattern argument in 
     * the DatabaseMetaData.getColumns method.
     * @param tableNamePattern A value to use for the tableNamePattern argument
     * in the DatabaseMetaData.getColumns method.
     * @param columnNamePattern A value to use for the columnNamePattern 
     * argument in the DatabaseMetaData.getColumns method.
     * @return A result set that contains a row describing the characteristics 
     * of each column that matches the filter criteria for that column 
     * specified by the method arguments.
     * @throws SQLException
     */
    public ResultSet getColumns(
        String catalog,
        String schemaPattern,
        String tableNamePattern,
        String columnNamePattern)
        throws SQLException {

    	String[] returnColumns = new String[] {
    			"TABLE_CAT",
    			"TABLE_SCHEM",
    			"TABLE_NAME",
    			"COLUMN_NAME",
    			"DATA_TYPE",
    			"TYPE_NAME",
    			"COLUMN_SIZE",
    			"BUFFER_LENGTH",
    			"DECIMAL_DIGITS",
    			"NUM_PREC_RADIX",
    			"NULLABLE",
    			"REMARKS",
    			"COLUMN_DEF",
    			"SQL_DATA_TYPE",
    			"SQL_DATETIME_SUB",
    			"CHAR_OCTET_LENGTH",
    			"ORDINAL_POSITION",
    			"IS_NULLABLE"};
    	List returnData = new Vector();
    	// getTables leaves out schemas that have no DTD schema, so getDtdSchema below is non-null
    	// for every row. Column 2 of each row holds the schema name and column 3 the table name.
    	ResultSet tables = this.getTables(catalog, schemaPattern, tableNamePattern, null);
    	while (tables.next()) {
    		
    		XmlSchema xmlSchema = this.database.getSchema(tables.getString(2));
        	String tableName = tables.getString(3);
        	Table table = xmlSchema.getDtdSchema().getRelationalModel().getSchema().getTable(tableName);
        	int ordinalPosition = 1;
    		// ordinalPosition is incremented in the loop header, so it also counts columns that the
    		// pattern skips through continue. Example: for columns A, B and C with the pattern C,
    		// the single row gets position 3.
    		for (Iterator columns = table.getColumns().iterator(); columns.hasNext(); ordinalPosition++) {
    			Column column = (Column) columns.next();
    			String name = column.getName();
    			if (!matchesPattern(name, columnNamePattern)) continue;
    			// Slots 7, 13 and 14 (BUFFER_LENGTH, SQL_DATA_TYPE and SQL_DATETIME_SUB) are never
    			// set and stay null.
    			Object[] returnDatum = new Object[18];
   				// The catalog argument is echoed exactly as given, null included.
   				returnDatum[0] = catalog;
        		returnDatum[1] = xmlSchema.getSchemaName();
        		returnDatum[2] = table.getName();
        		returnDatum[3] = column.getName();
        		returnDatum[4] = new Integer(column.getType());
        		// Every type code other than NUMERIC gets the type name VARCHAR.
        		returnDatum[5] = column.getType() == Types.NUMERIC ? NUMERIC_TYPE_NAME : VARCHAR_TYPE_NAME;
        		returnDatum[6] = new Integer(column.getLength());
				returnDatum[8] = new Integer(column.getScale());
        		returnDatum[9] = new Integer(10);
        		returnDatum[10] = new Integer(column.isNullable() ? DatabaseMetaData.columnNullable : DatabaseMetaData.columnNoNulls);
        		returnDatum[11] = column.getComment();
        		returnDatum[12] = column.getDefaultValue();
        		// CHAR_OCTET_LENGTH reports the same length as COLUMN_SIZE.
        		returnDatum[15] = new Integer(column.getLength());
        		returnDatum[16] = new Integer(ordinalPosition);
        		returnDatum[17] = (column.isNullable()) ? "YES" : "NO";
        		returnData.add(returnDatum);
    		}
		}
	        
        return new ListResultSet(returnColumns, returnData);
    }

    /**
     * The getConnection method gets the connection for the meta data 
     * 
     * @return The connection that produced this metadata object.
     */
    public Connection getConnection() {
        return getXmlConnection();
    }

    /**
     * The getDatabaseProductName method gets the name of this data base
     * product.
     * 
     * @return An string that contains the name of this data base product.
     */
    public String getDatabaseProductName() throws SQLException {
        return "OracleDI for XML";
    }

    /**
     * The getDatabaseProductVersion method gets the version of this data 
     * base product.
     * 
     * @return An string that contains the version of this data base product. 
     */
    public String getDatabaseProductVersion()
        throws SQLException {
        return "10.13.5.5";
    }

    /**
     * The getDriverMajorVersion method gets this SnpsXmlDriver's major 
     * version number.
     * 
     * @return The major version number of this SnpsXmlDriver.
     */
    public int getDriverMajorVersion() {
        return SnpsXmlDriver.majorVersion;
    }

    /**
     * The getDriverMinorVersion method gets this SnpsXmlDriver's minor 
     * version number.
     * 
     * @return The minor version number of this SnpsXmlDriver.
     */
    public int getDriverMinorVersion() {
        return SnpsXmlDriver.minorVersion;
    }

    /**
     * The getDriverName method gets name of this SnpsXmlDriver.
     * 
     * @return A string that contains name of this SnpsXmlDriver.
     */
    public String getDriverName() throws SQLException {
        return "OracleDI for XML driver";
    }

    /**
     * The getDriverVersion method gets version of this SnpsXmlDriver.
     * 
     * @return A string that contains version of this SnpsXmlDriver.
     */
    public String getDriverVersion() throws SQLException {
        return "10.13.5.5";
    }
  
    private List filterColumns(Table p_table, String p_tableNamePattern) {
    	
    	List primaryKeys = new Vector();
    	boolean matchesPattern = matchesPattern(p_table.getName(), p_tableNamePattern);
    	if (!matchesPattern) return primaryKeys;
    	for (Iterator columns = p_table.getForeignKeys().iterator(); columns.hasNext();) {
    		primaryKeys.add(columns.next());
    	}
    	return primaryKeys;
    }
    
    /**
     * The getImportedKeys method describes the foreign keys of the tables
     * that match the filter criteria and the primary keys they refer to.
     * 
     * @param catalog A value to use for the catalog argument in the 
     * DatabaseMetaData.getImportedKeys method. 
     * @param schemaPattern A value to use for the schemaPattern argument in 
     * the DatabaseMetaData.getImportedKeys method.
     * @param tableNamePattern A value to use for the tableNamePattern argument
     * in the DatabaseMetaData.getImportedKeys method.
     * @return A result set that contains a row for each column of each
     * matching foreign key.
     * @throws SQLException
     */
    public ResultSet getImportedKeys(
        String catalog,
        String schemaPattern,
        String tableNamePattern)
        throws SQLException {

    	String[] resultColumns = new String[] {
    			"PKTABLE_CAT",
    			"PKTABLE_SCHEM",
    			"PKTABLE_NAME",
    			"PKCOLUMN_NAME",
    			"FKTABLE_CAT",
    			"FKTABLE_SCHEM",
    			"FKTABLE_NAME",
    			"FKCOLUMN_NAME",
    			"KEY_SEQ",
    			"UPDATE_RULE",
    			"DELETE_RULE",
    			"FK_NAME",
    			"PK_NAME",
    			"DEFERRABILITY"};
    	List resultData = new Vector();
    	for (Iterator schemas = this.database.getSchemaKeys().iterator(); schemas.hasNext();) {
			String schemaName = (String) schemas.next();
			if (matchesPattern(schemaName, schemaPattern)) {
		    	XmlSchema xmlSchema = this.database.getSchema(schemaName);
		    	if (xmlSchema.getDtdSchema() == null) continue;
		    	List allForeignKeys = new Vector();
		    	for (Iterator tables = xmlSchema.getDtdSchema().getRelationalModel().getSchema().getTables().iterator(); tables.hasNext();) {
					Table table = (Table) tables.next();
					allForeignKeys.addAll(filterColumns(table, tableNamePattern));
				}
		    	for (Iterator fkeys = allForeignKeys.iterator(); fkeys.hasNext(); ) {
		    		ForeignKey fkey = (ForeignKey) fkeys.next();
		    		// Foreign key and primary key columns are paired by position i. The referenced
		    		// primary key must have at least as many columns as the foreign key.
		    		for (int i = 0; i < fkey.getColumns().length; i++) {
		        		Object[] resultRow = new Object[14];
		    			// Both sides report the schema being scanned. The catalog slots 0 and 4
		    			// stay null.
		    			resultRow[1] = schemaName;
		    			resultRow[2] = fkey.getPrimaryKey().getTable().getName();
		    			resultRow[3] = fkey.getPrimaryKey().getColumns()[i].getName();
		    			resultRow[5] = schemaName;
		    			resultRow[6] = fkey.getTable().getName();
		    			resultRow[7] = fkey.getColumns()[i].getName();
		    			resultRow[8] = new Integer(i + 1);
		    			// 3 is DatabaseMetaData.importedKeyNoAction, used here for both the update
		    			// and the delete rule.
		    			resultRow[9] = new Integer(3);
		    			resultRow[10] = new Integer(3);
		    			resultRow[11] = fkey.getKeyName();
		    			resultRow[12] = fkey.getPrimaryKey().getKeyName();
		    			// 7 is DatabaseMetaData.importedKeyNotDeferrable.
		    			resultRow[13] = new Integer(7);
		    			resultData.add(resultRow);
		    		}
				}
			}
		}
    	
        return new ListResultSet(resultColumns, resultData);
    }
    
    /**
     * Yields at most one key. The list is empty when the table name does not match or the table
     * has no primary key.
     */
    private List primaryKeyList(Table p_table, String p_tableNamePattern) {
    	
    	List pks = new Vector();
    	boolean matchesPattern = matchesPattern(p_table.getName(), p_tableNamePattern);
    	if (!matchesPattern) return pks;
    	PrimaryKey primaryKey = p_table.getPrimaryKey();
    	if (primaryKey != null) pks.add(primaryKey);
    	return pks;
    }

    /**
     * The getPrimaryKeys method gets a result set that contains a row 
     * describing the primary key of a table that matches the filter 
     * criteria for that table specified by the method arguments.
     * 
     * @param catalog A value to use for the catalog argument in the 
     * DatabaseMetaData.getPrimaryKeys method.
     * @param schemaPattern A value to use for the schemaPattern argument in 
     * the DatabaseMetaData.getPrimaryKeys method.
     * @param tableNamePattern A value to use for the tableNamePattern argument
     * in the DatabaseMetaData.getPrimaryKeys method.
     * @return A result set that contains a row describing the primary key of a
     * table that matches the filter criteria for that table. 
     */
    public ResultSet getPrimaryKeys(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    	
    	String[] resultColumns = new String[] {
    			"TABLE_CAT",
    			"TABLE_SCHEM",
    			"TABLE_NAME",
    			"COLUMN_NAME",
    			"KEY_SEQ",
    			"PK_NAME"};
    	// The TreeSet keeps the rows ordered by schema, table, column name and KEY_SEQ. Rows equal
    	// in all four of these are dropped.
    	Set resultData = new TreeSet(new RowComparator(this));
    	for (Iterator schemas = this.database.getSchemaKeys().iterator(); schemas.hasNext();) {
			String schemaName = (String) schemas.next();
			if (matchesPattern(schemaName, schemaPattern)) {
		    	XmlSchema xmlSchema = this.database.getSchema(schemaName);
		    	if (xmlSchema.getDtdSchema() == null) continue;
		    	for (Iterator tables = xmlSchema.getDtdSchema().getRelationalModel().getSchema().getTables().iterator(); tables.hasNext();) {
		    		
					Table table = (Table) tables.next();
					for (Iterator pks = primaryKeyList(table, tableNamePattern).iterator(); pks.hasNext();) {
						Key key = (PrimaryKey)pks.next();
						Table tableOf = key.getTable();
						for (int i = 0; i < key.getColumns().length; i++) {
				    		Object[] resultRow = new Object[6];
							resultRow[1] = schemaName;
							resultRow[2] = tableOf.getName();
							resultRow[3] = key.getColumns()[i].getName();
							resultRow[4] = new Integer(i + 1);
							resultRow[5] = key.getKeyName();
							resultData.add(resultRow);
						}
					}
		    	}
			}
		}
    	List lst = new Vector();
    	// The TreeSet's iteration order is copied, so the result set returns the rows already
    	// sorted.
    	lst.addAll(resultData);
        return new ListResultSet(resultColumns, lst);
    }
    
    private String applyCase(XmlSchema p_xs, String p_name)
    {
        return (p_xs.isCaseSensitive() ? p_name : p_name.toUpperCase());
    }

    public ResultSet getSchemas() throws SQLException {
    	List returnData = new Vector();
    	for (Iterator schemas = database.getSchemaKeys().iterator(); schemas.hasNext();) {
			String name = (String) schemas.next();
			// Schemas with an empty name are not listed.
			if (name.length() > 0) returnData.add(new Object[] { name });
		}
        return new ListResultSet(new String[] { "TABLE_SCHEM" }, returnData);
    }
    
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    	
    	String[] returnColumns = new String[] {
    			"TABLE_CAT",
    			"TABLE_SCHEM",
    			"TABLE_NAME",
    			"TABLE_TYPE",
    			"REMARKS"};
    	
    	List returnData = new Vector();
    	for (Iterator schemas = database.getSchemaKeys().iterator(); schemas.hasNext();) {

    		String schemaName = (String) schemas.next();
    		// A null schema pattern matches every schema. The table pattern gets no such default
    		// and is passed on unchanged.
    		String schemaPatternMatcher = schemaPattern == null ? "%" : schemaPattern;
    		if (matchesPattern(schemaName, schemaPatternMatcher)) {
	        	XmlSchema xmlSchema = database.getSchema(schemaName);
	        	// Schemas without a DTD schema contribute no tables.
	        	if (xmlSchema.getDtdSchema() != null) {
		        	for (Iterator tables = xmlSchema.getDtdSchema().getRelationalModel().getSchema().getTables().iterator(); tables.hasNext();) {
		        		Table table = (Table) tables.next();
		        		String name = table.getName();
	        			if (!matchesPattern(name, tableNamePattern)) continue;
		        		// TABLE_TYPE is always TABLE, and the types argument is never consulted.
		        		returnData.add(new Object[] {
		        				catalog,
		        				schemaName,
		        				table.getName(),
		        				"TABLE",
		        				table.getComment()
		        		});
					}
        		}
    		}
		}
        
        return new ListResultSet(returnColumns, returnData);
    }
    
    /**
     * The getURL method gets the URL for this SnpsXmlDriver.
     * 
     * @return A string that contains the URL for this SnpsXmlDriver.
     */
    public String getURL() {
        // Relies on getConnection returning a SnpsXmlConnection. Anything else makes the cast
        // throw ClassCastException.
        return ((SnpsXmlConnection) getConnection()).getUrl();
    }

    /**
     * The getUserName method gets user name being used for this 
     * SnpsXmlDriver.
     * 
     * @return A string that contains the user name being used for this 
     * SnpsXmlDriver.
     */
    public String getUserName() {
        return "";
    }
    
   

    /**
     * Match a name to a pattern.
     */
    private static boolean matchesPattern(String value, String pattern) {

    	// The pattern is passed first and the value second, with '_' and '%' as the wildcard
    	// characters of JDBC metadata patterns.
    	return BooleanParser.matchWildcard(
    			pattern,
    			value,
    			0,
    			0,
    			'_',
    			'%');
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsBatchUpdates()
     */                                                 
    public boolean supportsBatchUpdates() throws SQLException {
        // SQL errors from the wrapped metadata propagate unchanged. Any other Throwable, errors
        // included, is reported as no batch support.
        try {
            return super.supportsBatchUpdates();
        } catch (SQLException sqle) {
            throw sqle;
        } catch (Throwable t) {
            return false;
        }
    }
    
    public boolean supportsSchemasInDataManipulation()
    throws SQLException {
        return true;
    }

    /**
     * @see java.sql.DatabaseMetaData#supportsSchemasInIndexDefinitions()
     */
    public boolean supportsSchemasInIndexDefinitions()
    throws SQLException {
        return true;
    }

    
    public boolean supportsSchemasInPrivilegeDefinitions()
    throws SQLException {
        return true;
    }
    public boolean supportsSchemasInProcedureCalls()
    throws SQLException {
        return true;
    }
    public boolean supportsSchemasInTableDefinitions()
    throws SQLException {
        return true;
    }

}
