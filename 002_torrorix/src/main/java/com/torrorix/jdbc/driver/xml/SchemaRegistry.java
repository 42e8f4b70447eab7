package com.torrorix.jdbc.driver.xml;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Holds the open XmlSchema objects and resolves schema and table names against them.
 */
public class SchemaRegistry {
	/**
	 * The property that names a directory searched for schema files
	 * to load
	 */
	static final String SCHEMA_PATH_PROPERTY = "add_schema_path";

	/**
	 * Names a resource bundle whose values are all added as schema sources.
	 */
	static final String SCHEMA_BUNDLE_PROPERTY = "add_schema_bundle";

	/**
	 * The open schema objects, keyed by schema name.
	 */
	Map schemas = Collections.synchronizedMap(new HashMap());

	static final String QUOTE = "\"";

	/**
	 * The maximum allowed length of a schema name. 
	 */
	public static final int MAX_NAME_LENGTH = 5;

	private String path;

	public SchemaRegistry(String path) {
		this.path = path;
	}
	
	public String getPath(){
		return this.path;
	}

	private static int counter = 0;

	/**
	 * Ids run "0", "1", ... in call order across all registries; the int counter wraps to negative
	 * after Integer.MAX_VALUE calls.
	 */
	static synchronized String nextId() {
		return String.valueOf(counter++);
	}

	/**
	 * Only a parse result equal to TRUE, ignoring case, counts as case sensitive.
	 */
	static boolean isCaseSensitive(Properties props) {
		String temp = (com.torrorix.xmlfourth.util.BooleanParser
			.nullToEmpty(props.getProperty("CaseSens"))).toUpperCase();
		if (temp.equals("TRUE")) {
			return true;
		} else {
			return false;
		}
	}

	//returns an empty string if it's unable to determine
	// a schema name in a grammatically correct way
	static String deriveSchemaName(String url) {
		if (url == null || url.length() == 0) return "";

		String rc = "";
		int endIndex = url.length();
		if (url.lastIndexOf(".") >= 0) {
			endIndex = url.lastIndexOf(".");
		}
		// A '/' takes priority; backslashes are searched only when no '/' precedes the last dot.
		// Example: C:\data\orders.xml gives start 8 and "orders", then "ORDER" after the cut to
		// five characters.
		int startIndex = url.lastIndexOf("/", endIndex) + 1;
		if (startIndex == 0) {
			startIndex = url.lastIndexOf("\\", endIndex) + 1;
		}
		// Nothing between separator and dot, as in /dir/.xml, yields "".
		if (startIndex >= 0 && endIndex > startIndex)
			rc = url.substring(startIndex, endIndex);

		// COMMENT : we cause the max schema length to be 
		// MAX_NAME_LENGTH characters 
		if (rc.length() > MAX_NAME_LENGTH)
			rc = rc.substring(0, MAX_NAME_LENGTH);
		return rc.toUpperCase();
	}

	static boolean isReadOnly(Properties props) {
		String temp = (com.torrorix.xmlfourth.util.BooleanParser
			.nullToEmpty(props.getProperty("ReadOnly"))).toUpperCase();
		if (temp.equals("TRUE")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Unions getAllColumnNames of every open schema; a name shared by several schemas appears
	 * once.
	 */
	Set collectColumnNames() {
		Set rc = new HashSet();
		for (Iterator it = schemas.values().iterator(); it.hasNext();) {
			XmlSchema next = (XmlSchema) it.next();
			rc.addAll(next.getAllColumnNames());
		}
		return rc;
	}

	/**
	 * The first pass sizes the array and the second fills it. A schema named "" contributes bare
	 * table names; others give NAME.TABLE, e.g. ORD.ITEMS.
	 */
	String[] getQualifiedNames() {
		int indexSchema = 0;
		// count the tables of schemas
		for (Iterator itSchema = schemas.values().iterator(); itSchema.hasNext();) {
			XmlSchema xmlSchema = (XmlSchema) itSchema.next();
			indexSchema += xmlSchema.getTableNames().size();
		}
		// initialize the tables list
		String[] ret = new String[indexSchema];
		// reinitialize index
		indexSchema = 0;
		// add tables to list
		for (Iterator itSchema = schemas.values().iterator(); itSchema.hasNext();) {
			XmlSchema xmlSchema = (XmlSchema) itSchema.next();

			// construct schema qualifier
			String schemaName = xmlSchema.getSchemaName() + ".";
			// Only "." is left when the schema name is empty.
			if (schemaName.length() == 1)
				schemaName = "";

			// add the current schema's tables using the qualified names
			for (Iterator itTables = xmlSchema.getTableNames().iterator();
				itTables.hasNext();
			) {
				String tableName = (String) itTables.next();
				ret[indexSchema++] = schemaName + tableName;
			}
		}

		// return the list of tables
		return ret;
	}

	/**
	 * schemaName must be non-null. Lookups go from the upper-cased name to quote-stripped forms,
	 * so a quoted "ord" finds the key ORD.
	 */
	synchronized XmlSchema getSchema(String schemaName) {
		String name = schemaName.toUpperCase();
		XmlSchema rc = (XmlSchema) schemas.get(name);
		if (rc == null) {
			rc = (XmlSchema) schemas.get(normalizeIdentifier(name, false));
		}
		if (rc == null) {
			rc = (XmlSchema) schemas.get(normalizeIdentifier(name, true));
		}
		return rc;
	}

	XmlSchema findSchemaContaining(String table) {
		XmlSchema rc = null;
		for (Iterator schemaIt = schemas.values().iterator();
			schemaIt.hasNext();
		) {
			XmlSchema next = (XmlSchema) schemaIt.next();
			Set tables = new HashSet();
			for (Iterator it = next.getTableNames().iterator(); it.hasNext();) {
				tables.add(next.buildQualifiedName(new String[] {next.getSchemaName(), (String) it.next()}));
			}
			if (tables.contains(table)) {
				rc = next;
				break;
			}
		}
		return rc;
	}

	/**
	 * The table name is upper-cased before comparing. When several schemas hold it, the first in
	 * HashMap iteration order wins, and that order is unspecified.
	 */
	XmlSchema findSchemaWithTable(String table) {
		XmlSchema rc = null;

		for (Iterator it = schemas.values().iterator(); it.hasNext();) {
			XmlSchema selectedSchema = (XmlSchema) it.next();
			
			if (selectedSchema.getTableNames().contains(table.toUpperCase())) {
				rc = selectedSchema;
				break;
			}
		}
		return rc;
	}

	/**
	 * <P>
	 * In order to open a schema, three things must be checked:
	 * <OL>
	 * <LI>Does the schema already exist?</LI>
	 * <LI>Does the schema already exist under a different name?</LI>
	 * <LI>Is the schema case sensitive incorrectly?</LI>
	 * </OL>
	 * </P>
	 * <P>It checks for the same file name and schema name 
	 * before testing for case sensitivity. </P>
	 * @return the schema object 
	 */
	synchronized XmlSchema openSchema(
		String connectFile,
		Properties properties,
		Properties extendedProperties)
		throws SQLException {

		// The first open on an empty registry also creates a default schema. It is built from a
		// bare "Connection type" of 0, or from the caller's own properties when no file or schema
		// property is given.
		if (schemas.size() == 0) {
			// Create a default schema when none is open yet

			Properties schemaProperties = new Properties();
			String schemaName = "";
			if (properties.containsKey("DBProps")
				|| properties.containsKey("DTDFileName")
				|| properties.containsKey("Schema")
				|| properties.containsKey("XMLFileName")) {
				schemaProperties.setProperty(
					"Connection type",
					String.valueOf(0));
			} else {
				// This aliases the caller's properties, so the ReadOnly default below is written
				// into them.
				schemaProperties = properties;
				schemaName = connectFile;
			}
			// The default schema is read-only unless ReadOnly was set explicitly.
			if (!schemaProperties.containsKey("ReadOnly")) {
				schemaProperties.setProperty("ReadOnly", "TRUE");
			}

			createSchema(
				schemaName,
				schemaProperties,
				new Properties());
		}
		XmlSchema rc = null;

		// A schema already open on the same XMLFileName is reused rather than created again.
		String fileName = properties.getProperty("XMLFileName");
		String schemaName = getSchemaName(properties);

		if (fileName != null) {

			//if there is a schema open on the file
			Collection c = schemas.values();
			XmlSchema temp1 = null;
			for (Iterator it = c.iterator(); it.hasNext();) {
				XmlSchema schema = (XmlSchema) it.next();
				if (schema.getDataLoader() != null
					&& fileName.equals(schema.getDataLoader().getFilePath())) {
					temp1 = schema;
					break;
				}
			}
			// if there is a schema open for this file,
			// return, but make sure the name matches
			if (temp1 != null) {
				// getSchemaName may derive the name from the file name, so reopening a file first
				// opened under an explicit Schema fails here unless that name is repeated.
				if (schemaName != null
					&& !schemaName.equals(temp1.getSchemaName())) {
					throw new SQLException("You already have a schema opened on this file with another name: " + temp1.getSchemaName());
				}
				rc = temp1;
			}
		} else {
			// COMMENT : without a schema name, the schema under the
			// empty key is used
			if (schemaName == null) {
				rc = (XmlSchema) schemas.get("");
			} else {
				rc = (XmlSchema) schemas.get(schemaName);
			}
		}
		// if no schema was found, make a new schema
		if (rc == null) {
			rc = createSchema(
				connectFile,
				properties,
				extendedProperties);
		} else {
			// Case sensitivity is checked only when CaseSens is given; a reused schema must then
			// match it.
			if (properties.getProperty("CaseSens") != null
				&& isCaseSensitive(properties) != rc.isCaseSensitive()) {
				String caseSensitivity = "case insensitive";
				if (rc.isCaseSensitive()) {
					caseSensitivity = "case sensitive";
				}
				throw new SQLException("Could not connect on schema because it is " + caseSensitivity);
			}
		}
		return rc;
	}
	
	private XmlSchema createSchema(String connectionString, Properties properties, Properties extProperties) throws SQLException{
		return new XmlSchema(connectionString,properties, extProperties, this);
	}

	List getSchemaKeys() {
		List list = new java.util.Vector();
		for (Iterator it = schemas.keySet().iterator(); it.hasNext();) {
			list.add(it.next());
		}
		return list;
	}

	/**
	 * Expects {schema, table}. Extra elements are ignored; fewer than two returns false.
	 */
	boolean isTableInSchema(String[] strings) {
		if (!(strings.length >= 2))
			return false;
		XmlSchema schema = getSchema(strings[0]);
		if (schema == null) {
			return false;
		} else {
			return schema.hasTable(strings[1].toUpperCase());
		}
	}

	/**
	 * Exact key match, unlike getSchema, which upper-cases the name and strips quotes.
	 */
	boolean containsSchema(String key) {
		return this.getSchemaKeys().contains(key);
	}

	// quote characters are dropped; unquoted parts are upper-cased
	// unless preserveCase is set
	String normalizeIdentifier(String rawIdentifier, boolean preserveCase) {
		StringTokenizer strings =
			new StringTokenizer(rawIdentifier, QUOTE, true);
		StringBuffer rc = new StringBuffer();
		boolean inAQuote = false;
		while (strings.hasMoreTokens()) {
			String next = strings.nextToken();
			if (next.substring(0, 1).equals(QUOTE)) {
				for (int i = 0; i < next.length(); i++) {
					inAQuote = inAQuote ? false : true;
				}
			} else {
				if (!inAQuote && !preserveCase) {
					next = next.toUpperCase();
				}
				rc.append(next);
			}
		}
		return rc.toString();
	}

	/**
	 * An explicit Schema wins and is used as given, untruncated. Otherwise the name is derived
	 * from XMLFileName, then DTDFileName. It is never null and is "" when none is set.
	 */
	public static String getSchemaName(Properties properties) {
		String rc;
		if (properties.getProperty("Schema") == null) {
			String fileName = properties.getProperty("XMLFileName");
			if (fileName == null) {
				fileName = properties.getProperty("DTDFileName");
				if (fileName == null) {
					rc = "";
				} else {
					rc = SchemaRegistry.deriveSchemaName(fileName);
				}
			} else {
				rc = SchemaRegistry.deriveSchemaName(fileName);
			}
		} else {
			rc = properties.getProperty("Schema");
		}
		return rc;
	}
	
	/**
	 * 
	 * <P>If properties defines add schemapaths or bundles, this method will also add schemas</P>  
	 */
	public static List loadSchemaSources(
		String url,
		Properties properties)
		throws SQLException {

		// Sources are gathered in this order: bundle values, files found in the schema path, then
		// addschema* entries.
		List rc = new ArrayList();
		// The key is removed, so the caller's properties no longer carry it.
		String bundle =
			(String) properties.remove(SCHEMA_BUNDLE_PROPERTY);

		if (bundle != null) {
			// COMMENT : Add schema bundles into collection 
			ResourceBundle resource = ResourceBundle.getBundle(bundle);
			Enumeration keys = resource.getKeys();
			while (keys.hasMoreElements()) {
				rc.add(resource.getObject((String) keys.nextElement()));
			}
		}
		String schemaPath = (String) properties.remove(SCHEMA_PATH_PROPERTY);
		if (schemaPath != null) {
			File tempDir = new File(schemaPath);
			if (!tempDir.exists()) {
				throw new SQLException("The path "
					+ schemaPath
					+ " doesn't exist");
			} else if (!tempDir.isDirectory()) {
				throw new SQLException("The path "
					+ schemaPath
					+ " is not a directory");
			} else {
				File[] schemaFiles = tempDir.listFiles(new XmlFileFilter());
				for (int schemaCount = 0;
					schemaCount < schemaFiles.length;
					schemaCount++) {
					// Each matching file becomes a connect URL with the file's path as the d
					// parameter.
					rc.add("jdbc:snps:xml?d=" + schemaFiles[schemaCount]);
				}
			}
		}

		for (Iterator propIterator = properties.entrySet().iterator();
			propIterator.hasNext();
			) {
			Map.Entry next = (Map.Entry) propIterator.next();
			// Matching entries are moved out of the properties through the iterator, which
			// Properties allows during iteration; add_schema_path does not match this prefix.
			if (((String) next.getKey()).startsWith("addschema")) {
				rc.add(next.getValue());
				propIterator.remove();
			}
		}
		return rc;
	}
}
