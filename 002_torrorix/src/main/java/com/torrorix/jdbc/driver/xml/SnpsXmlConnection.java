/*
 * Implements a JDBC connection over a relational store that holds XML data. Calls go to a delegate
 * database connection, but SQL is rewritten first so table, index and constraint names carry their
 * schema name, and driver commands such as CREATE SCHEMA, LOAD FILE, SYNCHRONIZE or VALIDATE are
 * run here against the schema registry. prepareStatement and prepareCommand call rewriteSql, which
 * also stores the tables a query creates or drops in affectedTables; parseCommand then sorts the
 * request, executeCommand runs driver commands, and plain SQL goes through qualifyTableNames
 * before reaching the delegate. matchesSchemaEntry, qualifyTableNames and handleSchemaCommand read
 * the affectedTables left by the last rewriteSql, so a statement's rewrite must come before its
 * execution bookkeeping. The static parseUrl turns a driver URL into properties, and the static
 * writeStream loads XML from a stream into a schema and keeps one connection per schema name in
 * connectionsBySchema.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.schema2.SchemaParser;
import com.torrorix.jdbc.driver.xml.transfer.DefaultConverter;
import com.torrorix.jdbc.driver.xml.namespace.ValidatingRegistryFactory;
import com.torrorix.xmlfifth.db.DbConnector;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import com.torrorix.xsd.validation.ValidateXMLFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Each instance is attached to one current XmlSchema, appearing in that schema's connections
 * collection while attached, and detaches from it when it switches schema or closes.
 */
public class SnpsXmlConnection extends DelegatingConnection {

	/**
	 * Prefix of the URL parameters that are collected apart from the driver parameters
	 */
	private static final String DP_PREFIX = "dp_";
	/**
	 * The current schema
	 */
	private XmlSchema currentSchema;
	
	
	/**
	 * The connection url
	 */
	private String url;
	
	/**
	 * The tables affected by the request
	 */
	private Collection affectedTables = new Vector();

	/**
	 * Schemas told through onAttachedConnectionClosed when this connection closes; schemaDropped
	 * removes entries from it.
	 */
	private Collection additionalSchemas = new ArrayList();
	/**
	 * Used to look schemas up by name, to test whether a table belongs to a known schema, and to
	 * open new schemas for LOAD FILE and CREATE SCHEMA.
	 */
	private SchemaRegistry schemaRegistry;
	
	/**
	 * Static cache shared by every instance, keyed by schema name and filled only by writeStream,
	 * so repeated writeStream calls on one schema name reuse one connection.
	 */
	static Map connectionsBySchema = new HashMap();
	
	/**
	 * Statements that modify data
	 */
	private static Object[] WRITE_COMMANDS = new Object[] {
		new String[] { "UPDATE" },
		new String[] { "INSERT", "INTO" },
		new String[] { "DELETE", "FROM" },
		new String[] { "TRUNCATE" } };
	/**
	 * The basic url for accessing the XML driver
	 */
	public static final String URL_PREFIX = "jdbc:snps:xml";
	/**
	 * Also the value that marks a creation in the third element of an affectedTables entry;
	 * parseTableNames stores 0 for a creation and 1 for a drop, and applyConnectionProperties and
	 * matchesSchemaEntry compare against this constant.
	 */
	public static final int TYPE_XML = 0;

	/**
	 * The name of the property coresponding to the driver type
	 */
	public static final String CONNECTION_TYPE_KEY = "Connection type";
	/**
	 * The name of the property coresponding to the url of the connection
	 */
	public static final String CONNECTION_URL_KEY = "Connection url";
	/**
	 * Key passed to DbConnector when opening the underlying connection
	 */
	public static String secretKey = "<secret-key>";

	public static final String AUTO_MODE = "auto";	
	public static final String XML_MODE = "xml";	
	public static final String XSD_MODE = "xsd";	


	public static final int TYPE_FILE = 0;
	public static final int TYPE_SCHEMA = 1;
	public static final int TYPE_DATABASE = 2;
	/**
	 * Supported url prefixes and their connection types
	 */
	private static final Object[][] URL_TYPES = {
		// url, type
		{ URL_PREFIX, new Integer(TYPE_XML) }
	};
	/**
	 * The property key corresponding to the parameter "File"
	 */
	static final String XML_FILE_NAME = "XMLFileName";
	/**
	 * The property key corresponding to the parameter "DTD"
	 */
	static final String DTD_FILE_NAME = "DTDFileName";
	/**
	 * The property key corresponding to the parameter "RootTable"
	 */
	static final String ROOT_TABLE_NAME = "RootTableName";
	/**
	 * The property key corresponding to the parameter "RootKey"
	 */
	static final String ROOT_KEY_NAME = "RootKeyName";
	/**
	 * The property key corresponding to the parameter "ReadOnly"
	 */
	static final String READ_ONLY = "ReadOnly";
	/**
	 * The property key corresponding to the parameter "schema"
	 */
	static final String SCHEMA = "Schema";
	/**
	 * The property key corresponding to the parameter "CaseSens"
	 */
	static final String CASE_SENS = "CaseSens";
	/**
	 * The property key corresponding to the parameter "DBProps"
	 */
	static final String DB_PROPS = "DBProps";
	/**
	 * The property key corresponding to the parameter "DropOnDisconnect"
	 */
	static final String DROP_ON_DISCONNECT = "DropOnDisconnect";
	/**
	 * The property key corresponding to the parameter "LoadOnConnect"
	 */
	static final String LOAD_ON_CONNECT = "LoadOnConnect";
	/**
	 * The property key corresponding to the parameter "IgnoreBadElements"
	 */
	static final String IGNORE_BAD_ELEMENTS = "IgnoreBadElements";
	/**
	 * The property key corresponding to the parameter "logfile"
	 */
	static final String LOG_FILE = "LogFile";
	/**
	 * The property key corresponding to the parameter "loglevel"
	 */
	static final String LOG_LEVEL = "LogLevel";
	/**
	 * The property key corresponding to the parameter "JavaEncoding"
	 */
	static final String JAVA_ENCODING = "JavaEncoding";
	/**
	 * The property key corresponding to the parameter "XMLEncoding"
	 */
	static final String XML_ENCODING = "XMLEncoding";
	/**
	 * The property key corresponding to the parameter "GenDTD"
	 */
	static final String GEN_DTD = "GenDTD";
	/**
	 * The property key corresponding to the parameter "V1Comp"
	 */
	static final String V1_COMP = "V1Comp";
	/**
	 * The property key corresponding to the parameter "NoClosingTags"
	 */
	static final String NO_CLOSING_TAGS = "NoClosingTags";
	/**
	 * The property key corresponding to the parameter "NoDefaultNS"
	 */
	static final String NO_DEFAULT_NS = "NoDefaultNS";
	/**
	 * The property key corresponding to the parameter "RootEltName"
	 */
	static final String ROOT_ELT_NAME = "RootEltName";
	/**
	 * The property key corresponding to the parameter "NumericIDs"
	 */
	static final String NUMERIC_IDS = "NumericIDs";
	/**
	 * The property key corresponding to the parameter "IdLength"
	 */
	static final String ID_LENGTH = "IdLength";
	/**
	 * The property key corresponding to the parameter "NoBatchUpdate"
	 */
	static final String NO_BATCH_UPDATE = "NoBatchUpdate";
	/**
	 * The property key corresponding to the parameter "Standalone"
	 */
	static final String STANDALONE = "Standalone";
	/**
	 * The property key corresponding to the parameter "NSPrefixGeneration"
	 */
	static final String NS_PREFIX_GENERATION = "NSPrefixGeneration";
	/**
	 * The property key corresponding to the parameter "UseImplicitMaxValue"
	 */
	static final String USE_IMPLICIT_MAX_VALUE = "UseImplicitMaxValue";
	
	/**
	 * The URL parameter aliases and their corresponding property keys
	 */
	static final Map PROPERTY_ALIASES = new HashMap();
	/**
	 * The schema of an XML file may be passed as a string using this key
	 */
	static final String DTD_AS_STRING = "DTDAsString";
	
	// Declare parameter aliases
	static {
		// parseUrl lowercases each URL key before looking it up here, so every alias must be
		// stored in lower case; each short and long form maps to the same property key, which is
		// what the duplicate-parameter check in parseUrl compares.
		PROPERTY_ALIASES.put("f", XML_FILE_NAME);
		PROPERTY_ALIASES.put("file", XML_FILE_NAME);			
		PROPERTY_ALIASES.put("d", DTD_FILE_NAME);
		PROPERTY_ALIASES.put("dtd", DTD_FILE_NAME);			
		PROPERTY_ALIASES.put("rt", ROOT_TABLE_NAME);
		PROPERTY_ALIASES.put("root_table", ROOT_TABLE_NAME);			
		PROPERTY_ALIASES.put("rk", ROOT_KEY_NAME);
		PROPERTY_ALIASES.put("root_key", ROOT_KEY_NAME);			
		PROPERTY_ALIASES.put("ro", READ_ONLY);
		PROPERTY_ALIASES.put("read_only", READ_ONLY);			
		PROPERTY_ALIASES.put("s", SCHEMA);
		PROPERTY_ALIASES.put("schema", SCHEMA);
		PROPERTY_ALIASES.put("cs", CASE_SENS);
		PROPERTY_ALIASES.put("case_sens", CASE_SENS);			
		PROPERTY_ALIASES.put("dp", DB_PROPS);
		PROPERTY_ALIASES.put("db_props", DB_PROPS);			
		PROPERTY_ALIASES.put("dod", DROP_ON_DISCONNECT);
		PROPERTY_ALIASES.put("drop_on_disconnect", DROP_ON_DISCONNECT);			
		PROPERTY_ALIASES.put("ldoc", LOAD_ON_CONNECT);
		PROPERTY_ALIASES.put("load_data_on_connect", LOAD_ON_CONNECT);			
		PROPERTY_ALIASES.put("iue", IGNORE_BAD_ELEMENTS);
		PROPERTY_ALIASES.put("ignore_unknown_elements", IGNORE_BAD_ELEMENTS);			
		PROPERTY_ALIASES.put("lf", LOG_FILE);
		PROPERTY_ALIASES.put("log_file", LOG_FILE);			
		PROPERTY_ALIASES.put("ll", LOG_LEVEL);
		PROPERTY_ALIASES.put("log_level", LOG_LEVEL);			
		PROPERTY_ALIASES.put("je", JAVA_ENCODING);
		PROPERTY_ALIASES.put("java_encoding", JAVA_ENCODING);			
		PROPERTY_ALIASES.put("xe", XML_ENCODING);
		PROPERTY_ALIASES.put("xml_encoding", XML_ENCODING);			
		PROPERTY_ALIASES.put("gd", GEN_DTD);
		PROPERTY_ALIASES.put("generate_dtd", GEN_DTD);			
		PROPERTY_ALIASES.put("v1", V1_COMP);
		PROPERTY_ALIASES.put("v1_compatibility", V1_COMP);			
		PROPERTY_ALIASES.put("nct", NO_CLOSING_TAGS);
		PROPERTY_ALIASES.put("no_closing_tags", NO_CLOSING_TAGS);			
		PROPERTY_ALIASES.put("ndns", NO_DEFAULT_NS);
		PROPERTY_ALIASES.put("no_default_ns", NO_DEFAULT_NS);			
		PROPERTY_ALIASES.put("re", ROOT_ELT_NAME);
		PROPERTY_ALIASES.put("root_elt", ROOT_ELT_NAME);			
		PROPERTY_ALIASES.put("ni", NUMERIC_IDS);
		PROPERTY_ALIASES.put("numeric_ids", NUMERIC_IDS);			
		PROPERTY_ALIASES.put("il", ID_LENGTH);
		PROPERTY_ALIASES.put("id_length", ID_LENGTH);			
		PROPERTY_ALIASES.put("nobu", NO_BATCH_UPDATE);
		PROPERTY_ALIASES.put("no_batch_update", NO_BATCH_UPDATE);			
		// The schema path and bundle options map to themselves rather than to a property-key
		// constant, so they reach info under their long names.
		PROPERTY_ALIASES.put("asp", "add_schema_path");
		PROPERTY_ALIASES.put("add_schema_path", "add_schema_path");	
		PROPERTY_ALIASES.put("asb", "add_schema_bundle");
		PROPERTY_ALIASES.put("add_schema_bundle", "add_schema_bundle");	
		PROPERTY_ALIASES.put("st", STANDALONE);
		PROPERTY_ALIASES.put("standalone", STANDALONE);	
		PROPERTY_ALIASES.put("nspg", NS_PREFIX_GENERATION);
		PROPERTY_ALIASES.put("ns_prefix_generation", NS_PREFIX_GENERATION);	
		PROPERTY_ALIASES.put("useimplicitmaxvalue", USE_IMPLICIT_MAX_VALUE);	
	}
	/**
	 * A parameter list begins with "?" directly after the prefix, pairs are joined by "&", and
	 * each key is split from its value by the first "=".
	 */
	private static final String URL_PARAM_START = "?";
	private static final String PARAM_SEPARATOR = "&";
	private static final String KEY_VALUE_SEPARATOR = "=";

	/**
	 * Message of the SQLException thrown by both prepareCall overloads.
	 */
	public static final String UNSUPPORTED_FUNCTION = "Unsupported function";
	/**
	 * DOT joins the default schema to a qualified name in qualifyTableNames; UNDERSCORE joins a
	 * schema name to an object name, so schema PERS and index IDX give PERS_IDX.
	 */
	public static final String DOT = ".";
	public static final String UNDERSCORE = "_";

	/**
	 * setCurrentSchema runs before the delegate exists, so the connection is listed in
	 * baseSchema's connections even if opening the delegate then fails.
	 */
	SnpsXmlConnection(String url, XmlSchema baseSchema, SchemaRegistry schemaRegistry) throws SQLException {
		super(null);

		setUrl(url);
		setCurrentSchema(baseSchema);
		this.schemaRegistry=schemaRegistry;

		// The delegate is opened from the base schema's properties; every statement and metadata
		// object of this connection wraps objects of this delegate.
		Connection connection = DbConnector.getConnection(
			baseSchema.getProperties(),
			secretKey);
		setDelegate(connection);
		// Auto-commit is switched off so that commit() below reaches the delegate; with
		// auto-commit on, that override would not forward.
		if (getDelegate().getAutoCommit()) {
			getDelegate().setAutoCommit(false);
		}
	}
	/**
	 * Each affectedTables entry is {XmlSchema, table name, Integer}; an entry of type 0 registers
	 * the table in its schema and type 1 unregisters it.
	 */
	private void applyConnectionProperties(Collection affectedTables)
		throws SQLException {

		Iterator iterator = affectedTables.iterator();
		while (iterator.hasNext()) {
			Object[] tableDescription = (Object[]) iterator.next();

			applyProperty(
				(XmlSchema) tableDescription[0],
				(String) tableDescription[1],
				((Integer) tableDescription[2]).intValue()
					== TYPE_XML);

		}
	}
	/**
	 * isCreation is true for entries made from CREATE TABLE and false for DROP TABLE, as derived
	 * in applyConnectionProperties; the second argument of registerTable and unregisterTable is
	 * true in both cases.
	 */
	private void applyProperty(
		XmlSchema xmlSchema,
		String tableName,
		boolean isCreation)
		throws SQLException {

		if (isCreation) {
			xmlSchema.registerTable(tableName, true);
		} else {
			xmlSchema.unregisterTable(tableName, true);
		}
	}
	/**
	 * Prefixes the index and constraint names of DDL statements with the current schema name
	 */
	private String qualifyDdlNames(String query) throws SQLException {
		StringBuffer returnValue = new StringBuffer();

		// An empty or null query yields an empty string, because nothing is appended to the
		// buffer.
		if (BooleanParser.nullToEmpty(query).length() > 0) {
			// Delimiters come back as tokens so the query can be rebuilt unchanged apart from the
			// renamed objects; the double quote is not a delimiter here, so a quoted name without
			// inner delimiters arrives as one token.
			StringTokenizer tokenizer = new StringTokenizer(query, " +-/*=,[]'<>();\n\t\r", true);
			final int DDL_EMPTY = 0;
			final int DDL = 1;
			final int DDL_OBJECT_TYPE = 2;
			final int ALTER = 3;
			final int ALTER_TABLE = 4;
			final int ALTER_CONSTRAINT_ADD_DROP = 5;
			final int ALTER_CONSTRAINT = 6;
			// State walk for CREATE INDEX idx ON t: create moves to DDL, index to DDL_OBJECT_TYPE,
			// and idx is written as SCHEMA_idx. For ALTER TABLE t ADD CONSTRAINT fk: alter, table,
			// the table name, add, constraint, and fk becomes SCHEMA_fk; any other word resets the
			// walk to DDL_EMPTY.
			int state = DDL_EMPTY;
	
			// True while inside a single-quoted literal; words there do not move the state
			// machine, so a literal such as 'create index' is copied unchanged.
			boolean mustQualify = false;
	
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				// Only single-character delimiter tokens count, and only non-delimiter tokens move
				// the state, so spaces and newlines between keywords do not break the walk.
				boolean isDelims = token.length() == 1 && " +-/*=,[]'<>();\n\t\r".indexOf(token) >= 0;
				boolean doNotAppend = false;
	
				if (!isDelims) {
					if (!mustQualify) {
						switch (state) {
							case DDL_EMPTY :
		
								if (token.compareToIgnoreCase("create") == 0
									|| token.compareToIgnoreCase("drop") == 0) {
		
									state = DDL;
								} else if (token.compareToIgnoreCase("alter") == 0) {
		
									state = ALTER;
								}
								break;
	
							case DDL :
		
								if (token.compareToIgnoreCase("index") == 0) {
		
									state = DDL_OBJECT_TYPE;
								} else {
		
									state = DDL_EMPTY;
								}
								break;
	
							case DDL_OBJECT_TYPE : {
								// A quoted name keeps its quotes with the schema prefix placed
								// inside them: with the quote " and schema PERS, "idx" becomes
								// "PERS_idx". One character is cut at each end, so the quote
								// string is taken to be one character long.
								String idQuoteStr = getMetaData().getIdentifierQuoteString();
								
								if (token.startsWith(idQuoteStr)) {
									returnValue.append(
										idQuoteStr 
										+ getCurrentSchema().getSchemaName()
										+ UNDERSCORE 
										+ token.substring(1, token.length()-1) 
										+ idQuoteStr);
								} else {
									returnValue.append(getCurrentSchema().getSchemaName() + UNDERSCORE + token);
								}
								// The qualified name was already appended, so the original token
								// must not be appended again.
								doNotAppend = true;
								state = DDL_EMPTY;
								break;
								}
				
							case ALTER :
								if (token.compareToIgnoreCase("table") == 0) {
									state = ALTER_TABLE;
								} else {
									state = DDL_EMPTY;
								}
								break;
	
							// This token is the table name after ALTER TABLE; it is copied
							// unchanged and only moves the state on.
							case ALTER_TABLE :
	
								state = ALTER_CONSTRAINT_ADD_DROP;
								break;
							
							case ALTER_CONSTRAINT_ADD_DROP :
								if (token.compareToIgnoreCase("add") == 0
									|| token.compareToIgnoreCase("drop") == 0) {
									state = ALTER_CONSTRAINT;
								} else {
									state = DDL_EMPTY;
								}
								break;
							case ALTER_CONSTRAINT :
								if (token.compareToIgnoreCase("constraint") == 0) {
									state = DDL_OBJECT_TYPE;
								} else {
									state = DDL_EMPTY;
								}
								break;
							default : // nothing to do
						}
							}
				} else if (token.equals("'")) {
					mustQualify =
						!mustQualify;
				}
				if (!doNotAppend) {
					returnValue.append(token);
				}
			}
		}
	
		return returnValue.toString();
	}
	/**
	 * An already closed connection returns at once, so the schemas are not notified twice.
	 */
	public void close() throws SQLException {
		if (isClosed()) {
			return;
		}

		Iterator iterator = additionalSchemas.iterator();
		while (iterator.hasNext()) {
			XmlSchema hsqlSchema = (XmlSchema) iterator.next();
			hsqlSchema.onAttachedConnectionClosed(this);
		}
		// Detaching before super.close() leaves the schema's connection list without this
		// connection once the delegate is closed.
		getCurrentSchema().detachConnection(this);
		super.close();
	}
	public void commit() throws SQLException {
		// Forwards only while auto-commit is off; when auto-commit is on, the delegate already
		// commits each statement.
		if (!getAutoCommit()) {
			super.commit();
		}
	}
	
	/**
	 * Maps the options of a LOAD FILE or CREATE SCHEMA request to the property keys a schema is
	 * opened with. An existing schema of the resulting name makes it throw unless REPLACE is
	 * given, in which case that schema is dropped here, before the new one is opened.
	 */
	private Properties buildLoadProperties(DriverRequest driverRequest) throws SQLException{
		Properties loadProperties = new Properties();
		String fileName = driverRequest.getOptions().getProperty("FILE_NAME");
		String readOnly = driverRequest.getOptions().getProperty("READ_ONLY");

		// Without a FILE_NAME, readOnly becomes non-null, so a schema with no file is always
		// opened read-only; with a file, READ_ONLY is set only when the option is present.
		if (fileName != null) {
			loadProperties.setProperty(XML_FILE_NAME, fileName);
		} else if (readOnly == null) {
			readOnly = "";
		}
		
		String schemaName = (String)driverRequest
			.getOptions()
			.getProperty("SCHEMA_NAME");
		// A missing SCHEMA_NAME is derived from the file name, so LOAD FILE on a file with no
		// schema option still names its schema.
		if (schemaName == null && fileName!=null) {
			schemaName = SchemaRegistry.deriveSchemaName(fileName);
		}
		
		XmlSchema schema = schemaRegistry.getSchema(schemaName);
		if (schema != null) {
			if (driverRequest.getOptions().getProperty("REPLACE") == null) {
				throw new SQLException("The schema " + schemaName + " already exists. Use the \"REPLACE\" option to replace the schema");
			} else {
				schema.dropSchema();
			}
			
		} 
		
		if (schemaName != null) {
			loadProperties.setProperty(SCHEMA, schemaName);
		}
		// Only the presence of these options counts; CASE_SENS and READ_ONLY are always stored as
		// TRUE, whatever value the option has.
		if (driverRequest.getOptions().getProperty("CASE_SENS") != null) {
			loadProperties.setProperty(CASE_SENS, "TRUE");
		}
		String dtdFileName = driverRequest.getOptions().getProperty("DTD_NAME");
		if (dtdFileName != null) {
			loadProperties.setProperty(DTD_FILE_NAME, dtdFileName);
		}
		
		if (readOnly != null) {
			loadProperties.setProperty(READ_ONLY, "TRUE");
		}
		String rootTable = driverRequest.getOptions().getProperty("ROOT_TABLE");
		if (rootTable != null) {
			loadProperties.setProperty(ROOT_TABLE_NAME, rootTable);
		}
		String rootElt = driverRequest.getOptions().getProperty("ROOT_ELT");
		if (rootElt != null) {
			loadProperties.setProperty(ROOT_ELT_NAME, rootElt);
		}
		if (driverRequest.getOptions().getProperty("DB_PROPS") != null) {
			loadProperties.setProperty(DB_PROPS, driverRequest.getOptions().getProperty("DB_PROPS"));
		}
		return loadProperties;
	}
	/**
	 * @see java.sql.Connection#createStatement()
	 */
	public Statement createStatement() throws SQLException {
		// Every statement wraps a delegate statement together with this connection, so the wrapper
		// can reach rewriteSql and the schema registry.
		return new XmlStatement(getDelegate().createStatement(), this);
	}
	/**
	 * @see java.sql.Connection#createStatement(int, int)
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency)
		throws SQLException {

		return new XmlStatement(
			getDelegate().createStatement(resultSetType, resultSetConcurrency),
			this);
	}
	/**
	 * Keeps empty tables in the output.
	 */
	public void fillStream(OutputStream outputStream) throws SQLException {
		fillStream(outputStream, false);
	}
	public void fillStream(OutputStream outputStream, boolean deleteEmptyTables) throws SQLException {
		// The current schema is written with fixed UTF encodings and a DefaultConverter, whatever
		// encodings the schema itself declares.
		XmlFileHandle.writeStream(
			getCurrentSchema().getDtdSchema(),
			outputStream,
			deleteEmptyTables,
			"UTF8",
			"UTF-8",
			getCurrentSchema().isNoClosingTags(), 
			getCurrentSchema().isInitialized(),
			false,
			new DefaultConverter());
	}
	/**
	 * @see java.sql.Connection#getMetaData()
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		// A new metadata wrapper is built on each call, and qualifyDdlNames calls this once for
		// every index or constraint name it rewrites.
		return new SnpsXmlDatabaseMetaData(this, getDelegate().getMetaData(), schemaRegistry);
	}
	protected XmlSchema getCurrentSchema() {
		return currentSchema;
	}
	protected Component getXmlLogger() {
		return getCurrentSchema().getLogger();
	}
	String getUrl() {
		return url;
	}
	DriverRequest parseCommand(String rewrittenSql) {
		return XmlRequestParser.parseRequest(rewrittenSql);
	}
	/**
	 * Each driver command recognized here ends by throwing QueryRewriteException, which tells the
	 * caller that nothing is left to send to the database. INVALID_TYPE becomes an SQLException
	 * carrying the parser's message, and SQL_TYPE requests or unknown commands return normally.
	 */
	void executeCommand(DriverRequest driverRequest)
		throws SQLException, QueryRewriteException {

		switch (driverRequest.getRequestType()) {
			case DriverRequest.XML_TYPE :
				switch (driverRequest.getCommandType()) {
					// Without SCHEMA_NAME the current schema is dropped; a named schema that the
					// registry does not know is an error.
					case DriverRequest.DROP_SCHEMA_COMMAND : {
						getXmlLogger().handle(new LevelMessageEvent("DROP SCHEMA recognized", 4));

						String schemaToDrop =
							driverRequest.getOptions().getProperty("SCHEMA_NAME");
						XmlSchema dropSchema;
						if (schemaToDrop == null) {
							dropSchema = getCurrentSchema();
						} else {
							dropSchema = schemaRegistry.getSchema(schemaToDrop);
							if (dropSchema == null) {
								throw new SQLException("This schema doesn't exist: " + schemaToDrop);
							}
						}
						// When the current schema is the one dropped, the connection moves to the
						// schema the registry returns for the empty name first; this detaches it
						// from the dropped schema before isOnlyConnectionOpen is asked.
						if (dropSchema == getCurrentSchema()) {
							setCurrentSchema(schemaRegistry.getSchema(""));
						}
						// A schema already dropped is skipped without error, and the command still
						// completes.
						if (! dropSchema.isDropped()) {
							if (dropSchema.isOnlyConnectionOpen()) {
								dropSchema.dropSchema();
							} else {						
								throw new SQLException("Schema " 
								+ dropSchema.getSchemaName() 
								+ " cannot be dropped because it is referenced by one or more connections.");
							} 	
						}
						throw new QueryRewriteException();
					}
					case DriverRequest.SET_SCHEMA_COMMAND : {
						getXmlLogger().handle(new LevelMessageEvent("SET SCHEMA recognized", 4));

						String schemaToSet =
							driverRequest.getOptions().getProperty("SCHEMA_NAME");
						if (schemaToSet == null) {
							throw new SQLException(
								"The schema parameter is required in the command SET SCHEMA");
						}
						XmlSchema setSchema = schemaRegistry.getSchema(schemaToSet);
						if (setSchema == null) {
							throw new SQLException("This schema doesn't exist: " + schemaToSet);
						}
						// Setting the schema already current does nothing, so the connection is
						// not detached and re-added.
						if (setSchema != getCurrentSchema()) {
							setCurrentSchema(setSchema);
						}
						throw new QueryRewriteException();
					}
					case DriverRequest.SYNCHRONIZE_COMMAND : {
						getXmlLogger().handle(new LevelMessageEvent("SYNCHRONIZE recognized", 4));
						int synchronizeMode;

						// FROM_DB gives mode 1 and wins when both options are given, FROM_FILE
						// gives 0, and neither gives 2; applyOperation receives the mode as it is.
						if (driverRequest.getOptions().getProperty("FROM_DB") != null) {
							synchronizeMode = 1;
						} else if (driverRequest.getOptions().getProperty("FROM_FILE") != null) {
							synchronizeMode = 0;
						} else {
							synchronizeMode = 2;
						}
						Collection schemasToSynchronize = new Vector();
						String schemaToSynchronize = driverRequest.getOptions().getProperty("SCHEMA_NAME");
						// ALL takes every key of the registry, otherwise one named schema or, by
						// default, the current one.
						if (driverRequest.getOptions().getProperty(DriverRequest.KEY_ALL) != null) {
							schemasToSynchronize.addAll(schemaRegistry.getSchemaKeys());
						} else if (schemaToSynchronize == null) {
							schemasToSynchronize.add(getCurrentSchema().getSchemaName());
						} else {
							schemasToSynchronize.add(schemaToSynchronize);
						}
						boolean ignoreConflicts = 
							driverRequest
								.getOptions()
								.getProperty("IGNORE_CONFLICTS") != null;
						String currentSync = "";
						// Pending work on this connection is committed before any schema is
						// synchronized.
						commit();
						try {
							// Schemas are processed in order, and those before a failure have
							// already been applied; currentSync holds the failing name for the
							// error message.
							Iterator iterator = schemasToSynchronize.iterator();	
							while (iterator.hasNext()) {
								currentSync = (String) iterator.next();
								XmlSchema schema = schemaRegistry.getSchema(currentSync);							
								if (schema == null) {
									throw new SQLException(
										"No existing schema with this name: \""
											+ currentSync
											+ "\". Please verify that it is the same schema name than the one you specified in your URL connection.");
								}
								schema.applyOperation(
									synchronizeMode,
									ignoreConflicts,
									driverRequest.getOptions().getProperty("USER_PROPS", null));
							}
						} catch (SnpsXmlException e) {
							throw new SQLException("Error synchronizing automatically the schema " + currentSync);
						}
						throw new QueryRewriteException();
					}
					case DriverRequest.SET_READONLY_COMMAND :
						getXmlLogger().handle(new LevelMessageEvent("SET READONLY recognized", 4));
						// YES in any case turns read-only on; any other value turns it off.
						getCurrentSchema().setReadOnly(
							driverRequest
								.getOptions()
								.getProperty("READ_ONLY")
								.equalsIgnoreCase("YES"));
						throw new QueryRewriteException();
						
					// AUTO_UNLOCK deletes the file's lock before loading. Without INSERT_ONLY a
					// new schema is opened from the file (replacing an existing one only with
					// REPLACE); with INSERT_ONLY the rows are read into the current schema, or
					// into the one named by SCHEMA_NAME.
					case DriverRequest.LOAD_FILE_COMMAND :
						getXmlLogger().handle(new LevelMessageEvent("LOAD FILE recognized", 4));
						if (driverRequest.getOptions().getProperty("FILE_NAME") == null) {
							throw new SQLException("The xml file is required in a LOAD FILE command");
						}
						if (driverRequest
								.getOptions()
								.getProperty("AUTO_UNLOCK")
							!= null) {
							XmlFileHandle.deleteLockFile(
								driverRequest.getOptions().getProperty("FILE_NAME"));
						}
						if (driverRequest.getOptions().getProperty("INSERT_ONLY")
							== null) {
							Properties loadProperties = buildLoadProperties(driverRequest);
							schemaRegistry.openSchema(URL_PREFIX, loadProperties, new Properties());
						} else {
							XmlSchema schema = getCurrentSchema();
							if (driverRequest.getOptions().getProperty("SCHEMA_NAME")!=null ) {
								schema = schemaRegistry.getSchema(driverRequest.getOptions().getProperty("SCHEMA_NAME"));
							}
							XmlFileHandle.readDataFromFile(
								driverRequest.getOptions().getProperty("FILE_NAME"),
								schema.getDtdSchema(),
								this,
								driverRequest.getOptions().getProperty("USER_PROPS", null),
								getXmlLogger(),
								schema.getDtdSchema().getMapper(),
								new ValidatingRegistryFactory().createContext());
						}
						throw new QueryRewriteException();
				
					// buildLoadProperties fills the schema name from SCHEMA_NAME or from
					// FILE_NAME, so this check fails only when both options are missing.
					case DriverRequest.CREATE_SCHEMA_COMMAND :
						getXmlLogger().handle(new LevelMessageEvent("CREATE SCHEMA recognized", 4));
						Properties loadProperties = buildLoadProperties(driverRequest);
						if (loadProperties.getProperty(SCHEMA) == null) {
							throw new SQLException("The schema name is mandatory for the CREATE SCHEMA command");
						}
						schemaRegistry.openSchema(URL_PREFIX, loadProperties, new Properties());
						throw new QueryRewriteException();
					// The three forms share one path; the command type selects the writeFile flag
					// for CREATE XMLFILE and the flag for an empty file.
					case DriverRequest.CREATE_FILE_COMMAND :
					case DriverRequest.CREATE_XMLFILE_COMMAND :
					case DriverRequest.CREATE_EMPTY_FILE_COMMAND : // CREATE FILE
						getXmlLogger().handle(new LevelMessageEvent("CREATE FILE recognized", 4));

						XmlSchema writeSchema = getCurrentSchema();
						String schemaOption = driverRequest.getOptions().getProperty("SCHEMA_NAME");
						if (schemaOption != null) {
							writeSchema = schemaRegistry.getSchema(schemaOption);
						}
						// Reached with null only when SCHEMA_NAME named an unknown schema, since
						// the current schema is used otherwise.
						if (writeSchema == null) {
							throw new SQLException("This schema doesn't exist: " + schemaOption);
						}
						String schemaName = writeSchema.getSchemaName();
						XmlModelLoader dtdSchema = writeSchema.getDtdSchema();
						if (dtdSchema == null) {
							throw new SQLException(
								"This schema has no DTD and cannot be saved to a XML file");
						}
						// ROOT_TABLE must already carry this schema's prefix: with schema PERS,
						// PERS_PERSON passes because it is longer than five characters and begins
						// with PERS_, while PERSON throws.
						String rootTable = driverRequest.getOptions().getProperty("ROOT_TABLE");
						if (rootTable != null) {
							if (rootTable.length() > schemaName.length() + 1
								&& rootTable.substring(0, schemaName.length() + 1).equals(
									schemaName + UNDERSCORE)) {
								rootTable.substring(schemaName.length() + 1);
							} else {
								throw new SQLException(
									"This table doesn't exist in the schema so it can't be the root table: "
										+ rootTable);
							}
						}
						String fileName = driverRequest.getOptions().getProperty("FILE_NAME");
						if (fileName == null) {
							throw new SQLException("The file parameter is required to write a file");
						}
						// Request options override the schema's own encodings, which are the
						// defaults.
						String javaEncoding = driverRequest.getOptions().getProperty("JAVA_ENCODING", writeSchema.getJavaEncoding());
						String xmlEncoding = driverRequest.getOptions().getProperty("XML_ENCODING", writeSchema.getXmlEncoding());
						// The presence of NO_DEFAULT_NS forces true; otherwise the schema's
						// isInitialized() value is passed. NO_CLOSING_TAGS below works the same
						// way with isNoClosingTags().
						boolean noDefaultNS = driverRequest.getOptions().containsKey("NO_DEFAULT_NS") ? true : writeSchema.isInitialized(); 
						XmlFileHandle.writeFile(
							dtdSchema,
							fileName,
							driverRequest.getCommandType() == DriverRequest.CREATE_XMLFILE_COMMAND,
							javaEncoding,
							xmlEncoding,
							getXmlLogger(),
							driverRequest.getOptions().containsKey("NO_CLOSING_TAGS")
								? true
								: writeSchema.isNoClosingTags(),
							noDefaultNS,
							driverRequest.getCommandType()
								== DriverRequest.CREATE_EMPTY_FILE_COMMAND,
							dtdSchema.getMapper());
					   
						throw new QueryRewriteException();
		
					// Without SCHEMA_NAME the current schema's tables are emptied; a named schema
					// must exist.
					case DriverRequest.TRUNCATE_SCHEMA_COMMAND : {
						getXmlLogger().handle(new LevelMessageEvent("TRUNCATE SCHEMA recognized", 4));
						String truncateSchema =
							driverRequest.getOptions().getProperty("SCHEMA_NAME");
						if (truncateSchema == null) {
							getCurrentSchema().truncateTables();
						} else {
							XmlSchema schemaToTruncate =schemaRegistry.getSchema(truncateSchema); 
							if (schemaToTruncate == null) {
								throw new SQLException("This schema doesn't exist: " + truncateSchema);
							}
							schemaToTruncate.truncateTables();
						}
						throw new QueryRewriteException();
					}
					// FILE_NAME is passed to deleteLockFile as found, with no check here that it
					// was given.
					case DriverRequest.UNLOCK_FILE_COMMAND :
						getXmlLogger().handle(new LevelMessageEvent("UNLOCK FILE recognized", 4));
						XmlFileHandle.deleteLockFile(
							driverRequest.getOptions().getProperty("FILE_NAME"));
						throw new QueryRewriteException();
					case DriverRequest.CREATE_FOREIGNKEYS_COMMAND :
						getXmlLogger().handle(new LevelMessageEvent("CREATE FKS recognized", 4));
						// Primary keys are created before the foreign keys, always from the
						// current schema's relational model.
						getCurrentSchema().getTableStore().createPrimaryKeys(
							this,
							getCurrentSchema().getDtdSchema().getRelationalModel().getSchema());
						getCurrentSchema().getTableStore().createForeignKeys(
							this,
							getCurrentSchema().getDtdSchema().getRelationalModel().getSchema());
						throw new QueryRewriteException();
					case DriverRequest.DROP_FOREIGNKEYS_COMMAND :
							getXmlLogger().handle(new LevelMessageEvent("DROP FKS recognized", 4));
							// Foreign keys are dropped before the primary keys, using the same
							// model as CREATE FKS.
							getCurrentSchema().getTableStore().dropForeignKeys(
								this,
								getCurrentSchema().getDtdSchema().getRelationalModel().getSchema());
							getCurrentSchema().getTableStore().dropPrimaryKeys(
								this,
								getCurrentSchema().getDtdSchema().getRelationalModel().getSchema());
							throw new QueryRewriteException();
					// Each ERROR_ option may not be combined with its IGNORE_ counterpart.
					// Warnings and errors are reported only with their ERROR_ option, fatal errors
					// unless IGNORE_ON_FATAL_ERROR is given, and VALIDATE_VERBOSE switches on
					// verbose output.
					case DriverRequest.VALIDATE_COMMAND : {
						getXmlLogger().handle(new LevelMessageEvent("VALIDATE recognized", 4));
						try {
							boolean errorOnError =
								driverRequest.getOptions().containsKey(
									"ERROR_ON_ERROR");
							boolean ignoreError =
								driverRequest.getOptions().containsKey(
									"IGNORE_ON_ERROR");
							boolean errorOnWarning =
								driverRequest.getOptions().containsKey(
									"ERROR_ON_WARNING");
							boolean ignoreWarning =
								driverRequest.getOptions().containsKey(
									"IGNORE_ON_WARNING");
							boolean errorOnFatalError =
								driverRequest.getOptions().containsKey(
									"ERROR_ON_FATAL_ERROR");
							boolean ignoreFatalError =
								driverRequest.getOptions().containsKey(
									"IGNORE_ON_FATAL_ERROR");
							if ((errorOnError && ignoreError)
								|| (errorOnFatalError && ignoreFatalError)
								|| (errorOnWarning && ignoreWarning)) {
								throw new SQLException(
									"ERROR and IGNORE options are not compatible on this command");
							}
							String validateFileName = 
								driverRequest.getOptions().getProperty("FILE_NAME");
							// Without FILE_NAME, the file that the current schema's data loader
							// was read from is validated; a schema with no loader or an empty path
							// is an error.
							if (validateFileName == null) {								
								if (getCurrentSchema().getDataLoader() == null 
								|| BooleanParser.nullToEmpty(getCurrentSchema().getDataLoader().getFilePath()).length() == 0) {
									throw new SQLException(
										"Could not find a file to verify: make sure you are on a schema associated with a file or use the \"VALIDATE FILE <FileName>\" syntax.");
								}
								validateFileName = getCurrentSchema().getDataLoader().getFilePath();
							}								
							ValidateXMLFile validator =
								new ValidateXMLFile(
									errorOnWarning,
									errorOnError,
									!ignoreFatalError,
									driverRequest.getOptions().containsKey(
										"VALIDATE_VERBOSE"));
							validator.validateXMLFile(
								validateFileName);
						} catch (SAXNotRecognizedException e) {
							throw new SQLException(
								"Exception "
									+ e.getClass().getName()
									+ " occurred saying "
									+ e.getMessage());
						} catch (SAXNotSupportedException e) {
							throw new SQLException(
								"Exception "
									+ e.getClass().getName()
									+ " occurred saying "
									+ e.getMessage());
						} catch (ParserConfigurationException e) {
							throw new SQLException(
								"Exception "
									+ e.getClass().getName()
									+ " occurred saying "
									+ e.getMessage());
						} catch (SAXException e) {
							throw new SQLException(
								"Exception "
									+ e.getClass().getName()
									+ " occurred saying "
									+ e.getMessage());
						} catch (IOException e) {
							throw new SQLException(
								"Exception "
									+ e.getClass().getName()
									+ " occurred saying "
									+ e.getMessage());
						}
						throw new QueryRewriteException();
					}
					default : // nothing to do
				}
				break;
			case DriverRequest.INVALID_TYPE : {
				throw new SQLException(driverRequest.getMessage());
			}
			default : // nothing to do
				break;
		}
	}
	/**
	 * A name without a table part at index 1 matches no entry. Only entries for
	 * created tables (type 0) match, so a dropped table is qualified only if the registry still
	 * knows it.
	 */
	private boolean matchesSchemaEntry(Collection affectedTables, String[] tableParts) {
		Iterator iterator = affectedTables.iterator();
		while (iterator.hasNext()) {
			Object[] tableDescription = (Object[]) iterator.next();
			// Example: for the entry {schema PERS, "PERSON", 0}, the parts {"PERS", "PERSON"}
			// match, while {"PERSON"} does not because it has no table part.
			if (tableParts.length > 1 && ((XmlSchema)tableDescription[0]).getSchemaName().equals(tableParts[0]) && ((String)tableDescription[1]).equals(tableParts[1]) 
				&& ((Integer) tableDescription[2]).intValue()== TYPE_XML) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Collects the tables created or dropped by the query, each one with its schema,
	 * its name and 0 for a creation or 1 for a drop.
	 */
	private Vector parseTableNames(String query) {
		Vector returnValue = new Vector();

		if (BooleanParser.nullToEmpty(query).length() > 0) {
			// Delimiters are dropped here, so each token is a word and the state machine sees only
			// keywords and names.
			StringTokenizer tokenizer = new StringTokenizer(query, " +-/*=,[]'<>();\n\t\r");

			final int IDLE = 0;
			final int DDL = 1;
			final int IS_TABLE = 2;

			int state = IDLE;

			boolean isDrop = false;

			while (tokenizer.hasMoreTokens()) {

				String token = tokenizer.nextToken();
				switch (state) {
					case IDLE :
						// Any word other than CREATE or DROP keeps the walk idle, so only CREATE
						// TABLE and DROP TABLE followed by a name are recorded.
						if (token.compareToIgnoreCase("create") == 0) {
							isDrop =false;
							state = DDL;
						} else if (token.compareToIgnoreCase("drop") == 0) {
							isDrop=true;
							state = DDL;
						} else {
		
							state = IDLE;
						}
						break;
					case DDL :
						if (token.compareToIgnoreCase("table") == 0) {
							state = IS_TABLE;
						} else {
		
							state = IDLE;
						}
						break;
	
					case IS_TABLE :
						state = IDLE;
	
						// For DROP TABLE PERS.PERSON, the token after TABLE is split by the
						// current schema, and the entry stores the resolved schema, the name
						// without its schema prefix, and 1 for a drop.
						String tableNameToParse = token;
						String[] splitTableName = getCurrentSchema().splitQualifiedName(tableNameToParse);
	
						returnValue.add(
							new Object[] {
								getCurrentSchema().resolveSchema(splitTableName),
								getCurrentSchema().stripSchemaPrefix(splitTableName),
									new Integer(isDrop ? 1 : 0)});
						break;
	
					default : // Nothing to do
				}
	
			}
		}
		return returnValue;
	}
	/**
	 * Rewrites the query so that the known table names are qualified with their schema
	 */
	String rewriteSql(String sql) throws SQLException {
		// affectedTables is replaced on every rewrite, so it only describes the last query passed
		// here.
		affectedTables = parseTableNames(sql);

		String firstRewritedSql = qualifyDdlNames(sql);

		StringTokenizer tokenizer =
			new StringTokenizer(firstRewritedSql, " +-/*=,[]'<>();\n\t\r\"", true);
		String token;
		StringBuffer secondRewritedSql = new StringBuffer();

		boolean mustQualify = false;

		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();

			// Inside a single-quoted literal nothing is qualified, so strings that look like table
			// names stay as they are.
			if (token.equals("'")) {
				mustQualify =
					!mustQualify;
			}

			String tablePrefix = "";
			// The tokens up to the closing quote, delimiters included, are joined into one name
			// and rewrapped in quotes when appended: "my table" is tested as my table.
			if (token.equals("\"") && !mustQualify) {
				tablePrefix = "\"";
				token = "";
				while (tokenizer.hasMoreTokens()) {
					String next = tokenizer.nextToken();
					if (next.equals("\"")) {
						break;
					}
					token += next;
				}
			}
			// Whitespace and other delimiter tokens are copied unchanged.
			if (token.trim().length() > 0 && !mustQualify) {
				String[] tableName = getCurrentSchema().splitQualifiedName(token);
				String qualifiedTableName = getCurrentSchema().buildQualifiedName(tableName);
				// a known table or a table created or dropped by this query gets its qualified name
				if (schemaRegistry.isTableInSchema(tableName)
					|| matchesSchemaEntry(affectedTables, tableName)) {
					token = qualifiedTableName;	
				} else if (tableName.length == 1
					&& getCurrentSchema().isCaseSensitive()
					&& schemaRegistry.collectColumnNames().contains(qualifiedTableName)) {
					token = qualifiedTableName;
				}
			}
			secondRewritedSql.append(tablePrefix).append(token).append(tablePrefix);
		}

		return secondRewritedSql.toString();
	}

	/**
	 * Parses the driver url. Returns the driver properties and the properties given
	 * with the "dp_" prefix, or null when the url is not handled by this driver.
	 */
	static Properties[] parseUrl(String url, Properties info)
		throws SQLException {

		Properties modeProperties = new Properties();
		// The first prefix found at position 0 sets the connection url and type in info; info is
		// the caller's object and is changed in place.
		for (int i = 0; i < URL_TYPES.length; i++) {
			if (url.indexOf((String) URL_TYPES[i][0]) == 0) {
				info.setProperty(CONNECTION_URL_KEY, (String) URL_TYPES[i][0]);
				info.setProperty(
					CONNECTION_TYPE_KEY,
					URL_TYPES[i][1].toString());
				break;
			}
		}

		// With no matching prefix, info gains no type and the method returns null.
		if (info.getProperty(CONNECTION_TYPE_KEY) != null) {

			// After the prefix, the URL must either end or continue with "?": jdbc:snps:xml and
			// jdbc:snps:xml?f=a.xml pass, while jdbc:snps:xmlx throws the syntax message.
			int urlIndex = info.getProperty(CONNECTION_URL_KEY).length();
			if (url.length() != urlIndex
				&& (url.length() <= urlIndex
					|| url.indexOf(URL_PARAM_START, urlIndex) != urlIndex)) {
				throw new SQLException("Syntax: " + URL_PREFIX + "?param1=value1&param2=value2&...");
			}
			// begin to parse parameters
			urlIndex = url.indexOf(URL_PARAM_START, urlIndex);

			// urlIndex points at "?" or "&" when each pass starts and is moved past it. For
			// ?f=a.xml&s=PERS the first pass stores XMLFileName=a.xml and stops at "&", and the
			// second stores Schema=PERS and stops at the end. A lone "?" throws, because no "="
			// follows.
			if (urlIndex >= 0 && urlIndex < url.length()) {

				do {
					urlIndex++;
					int keyValueSeparatorIndex = url.indexOf(KEY_VALUE_SEPARATOR, urlIndex);
					if (keyValueSeparatorIndex == -1) {
						throw new SQLException("'" + KEY_VALUE_SEPARATOR + "' expected");
					}
					String key = url.substring(urlIndex, keyValueSeparatorIndex).toLowerCase();
	
					urlIndex = keyValueSeparatorIndex + 1;
	
					int paramSeparatorIndex = url.indexOf(PARAM_SEPARATOR, urlIndex);
					if (paramSeparatorIndex == -1) {
						paramSeparatorIndex = url.length();
					}
					// The value runs to the next "&" or to the end, so a value may contain "=" but
					// not "&".
					String value = url.substring(urlIndex, paramSeparatorIndex);
		
					String propertyName = (String) PROPERTY_ALIASES.get(key);
					if (propertyName != null) {
						// Whatever CaseSens value the URL gives is stored as false.
						if (propertyName.equals(CASE_SENS)) {
							value = "false";
						}
						// A key given twice is accepted only when both values are equal ignoring
						// case, so s=A&schema=a passes and s=A&s=B throws. Values the caller
						// already put into info count as earlier declarations.
						if (info.containsKey(propertyName)
							&& !value.equalsIgnoreCase(info.get(propertyName).toString())) {
							throw new SQLException(
								"Parameter "
									+ key
									+ " on the URL has been declared twice.");
						}
						info.setProperty(propertyName, value);
					} else if (key.startsWith(DP_PREFIX)) {
						modeProperties.setProperty(key.substring(DP_PREFIX.length()), value);
					} else {
						throw new SQLException("Unknown parameter : " + key);
					}
					urlIndex = paramSeparatorIndex;
				} while (urlIndex >= 0 && urlIndex < url.length());

			}

			// A non-empty user name is the schema name when the URL gives none.
			if (info.getProperty("user") != null
				&& info.getProperty("user").length() > 0
				&& info.getProperty(SCHEMA) == null) {
				info.setProperty(SCHEMA, info.getProperty("user"));
			}

			return new Properties[] { info, modeProperties };
		}

		return null;

	}

	/**
	 * @see DelegatingConnection#prepareCall(String)
	 */
	public CallableStatement prepareCall(String sql) throws SQLException {
		// Callable statements are not supported; both prepareCall overloads throw.
		throw new SQLException(UNSUPPORTED_FUNCTION);
	}
	/**
	 * @see DelegatingConnection#prepareCall(String, int, int)
	 */
	public CallableStatement prepareCall(
		String sql,
		int resultSetType,
		int resultSetConcurrency)
		throws SQLException {

		throw new SQLException(UNSUPPORTED_FUNCTION);
	}
	/**
	 * @see DelegatingConnection#prepareStatement(String)
	 */
	public PreparedStatement prepareStatement(String sql)
		throws SQLException {


		// The rewrite and parse happen at prepare time. Driver commands and invalid requests get a
		// statement with no delegate statement, and the rewritten text is kept for later; only
		// plain SQL is prepared on the delegate, after qualifyTableNames.
		String rewritedSql = rewriteSql(sql);
		DriverRequest driverRequest = parseCommand(rewritedSql);

		switch (driverRequest.getRequestType()) {
			case DriverRequest.INVALID_TYPE :
			case DriverRequest.XML_TYPE :
				return new XmlPreparedStatement(this, null, rewritedSql, driverRequest);
			case DriverRequest.SQL_TYPE :
				rewritedSql = qualifyTableNames(rewritedSql);
				return new XmlPreparedStatement(
					this,
					getDelegate().prepareStatement(rewritedSql),
					rewritedSql,
					driverRequest);
		}

		// Reached only for a request type not listed above.
		return null;
	}
	/**
	 * @see DelegatingConnection#prepareStatement(String, int, int)
	 */
	public PreparedStatement prepareStatement(
		String sql,
		int resultSetType,
		int resultSetConcurrency)
		throws SQLException {
		String rewritedSql = rewriteSql(sql);
		DriverRequest driverRequest = parseCommand(rewritedSql);

		switch (driverRequest.getRequestType()) {
			case DriverRequest.INVALID_TYPE :
			case DriverRequest.XML_TYPE :
				return new XmlPreparedStatement(this, null, rewritedSql, driverRequest);
			case DriverRequest.SQL_TYPE :
				rewritedSql = qualifyTableNames(rewritedSql);
				return new XmlPreparedStatement(
					this,
					getDelegate().prepareStatement(
						rewritedSql,
						resultSetType,
						resultSetConcurrency),
					rewritedSql,
					driverRequest);
		}

		return null;
	}
	/**
	 * This method is called by the prepared statement to process the xml commands.
	 * It rewrites the query and executes it when it is a driver command.
	 */
	String prepareCommand(String sql) throws SQLException, QueryRewriteException {
		// resolving the table names
		String rewritedSql = rewriteSql(sql);

		// executeCommand throws QueryRewriteException after a driver command, so only SQL and
		// other requests reach the code below.
		DriverRequest driverRequest = parseCommand(rewritedSql);
		executeCommand(driverRequest);

		switch (driverRequest.getRequestType()) {
			case DriverRequest.SQL_TYPE :
				rewritedSql = qualifyTableNames(rewritedSql);
				break;
			default:
				// nothing to do
		}
		return rewritedSql;
	}


	/**
	 * Prefixes schema-qualified table names with the schema's default schema and DOT. Nothing
	 * changes when there is no default schema, or when the user name equals it.
	 */
	private String qualifyTableNames(String rewritedSql) {
		if (getCurrentSchema().getDefaultSchema() == null) {
			return rewritedSql;
		}
		if (getCurrentSchema().getUserName()!=null && getCurrentSchema().getUserName().equals(getCurrentSchema().getDefaultSchema())) {
			return rewritedSql;
		}
		
		StringTokenizer tokenizer =
			new StringTokenizer(rewritedSql, " +-/*=,[]'<>();\n\t\r", true);
		String token;
		StringBuffer returnValue = new StringBuffer();

		boolean mustQualify = false;
		boolean mustWhere = true;
		final int NONE = -1;
		final int FROM = 0;
		final int JOIN = 1;
		final int WHERE = 2;
		// Before any SELECT the state stays NONE, because FROM and WHERE move the state only after
		// a SELECT; so in DELETE FROM PERS_PERSON every matching table token is prefixed.
		int clauseState = NONE;
	
		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();

			// SELECT starts a new query level; FROM turns on prefixing for the join list and WHERE
			// turns it off.
			if (token!=null && token.equalsIgnoreCase("SELECT")) {
				clauseState=FROM;
				mustWhere=false;
			} else if (token!=null && token.equalsIgnoreCase("FROM")) {
				if (clauseState > NONE) {
					mustWhere = true;
					clauseState = JOIN;
					
				}
			} else if (token!=null && token.equalsIgnoreCase("WHERE")) {
				if (clauseState>NONE) {
					clauseState = WHERE;
					mustWhere = false;
				} 
			}
			String schemaName = getCurrentSchema().getSchemaName();
			// The character after the schema name is cut off as a separator: with schema PERS,
			// PERS_PERSON is looked up as the table PERSON.
			if (token != null && token.length() > schemaName.length() && token.startsWith(schemaName)) {
				String tableName = token.substring(schemaName.length() + 1);
				String[] splitTableName = getCurrentSchema().splitQualifiedName(tableName);

				if (schemaRegistry.isTableInSchema(splitTableName)
					|| matchesSchemaEntry(affectedTables, splitTableName)) {
					// In the FROM list the flag flips after each matched table, so with SELECT *
					// FROM PERS_A, PERS_B the first table becomes DEFAULT.PERS_A and the second
					// stays as it is; inside WHERE no table is prefixed.
					if (clauseState==NONE || (clauseState==JOIN && mustWhere)) {
						token = getCurrentSchema().getDefaultSchema() + SnpsXmlConnection.DOT + token;
					}
					if (clauseState==JOIN) {
						mustWhere=!mustWhere;
					}
				}
			}
			returnValue.append(token);
		}

		return returnValue.toString();

		
	}
	/**
	 * Returns a connection on the schema named schemaName, after loading into it
	 * the XML data read from the input stream
	 */
	public static Connection writeStream(
		InputStream inputStream,
		String schemaName,
		boolean dropOldSchema)
		throws SQLException {
		// Uses the driver's default registry.
		return writeStream(inputStream, schemaName, dropOldSchema, SnpsXmlDriver.defaultFactory);

	}

	public static Connection writeStream(
			InputStream inputStream,
			String schemaName,
			boolean dropOldSchema,
			SchemaRegistry schemaRegistry)
			throws SQLException {
			XmlSchema schema = null;
			schema = schemaRegistry.getSchema(schemaName);		
			if (schema != null && dropOldSchema) {
				// close() detaches each connection from the schema, so the loop walks a copy
				// rather than the collection it changes; the schema's own connection stays open
				// until dropSchema.
				Collection connections = new ArrayList(schema.getConnections());
				Iterator connectionIterator = connections.iterator(); 
				while(connectionIterator.hasNext()) {
					Connection connection = (Connection) connectionIterator.next();
					if (connection != schema.getConnection()) {
						connection.close();
					}
				}
				schema.dropSchema();
				schema = null;
			}
			String buffer = null;
			
			// The stream must be read twice, once to derive the schema and once to load the rows,
			// so it is buffered fully in memory first.
			if (schema == null) {					
				Properties properties = new Properties();
	
				StringBuffer dtdReader = new StringBuffer();
				// The reader and the later getBytes calls both use the platform default charset,
				// so the bytes parsed match the bytes loaded.
				Reader inputStreamReader = new InputStreamReader(inputStream);
				try {
					
					int c;
	
					final int arraySize = 1024;
					char[] ac = new char[arraySize]; 
					// read returns -1 at the end of the stream, which ends the loop; each pass
					// appends only the c characters actually read.
					while ((c = inputStreamReader.read(ac)) > 0) {
						dtdReader.append(ac, 0, c);
					}
	
				} catch (IOException e1) {
					throw new SQLException("Could not read the input XML data");
				}
				buffer = dtdReader.toString();
				
				ByteArrayOutputStream xsdBuffer = new ByteArrayOutputStream();
				try {
					// printDtd derives a schema description from the XML data itself, and it is
					// passed to the new schema as DTDAsString.
					SchemaParser.printDtd(new InputSource(new ByteArrayInputStream(buffer.getBytes())), new PrintStream(xsdBuffer));
				} catch (SAXException e) {
					throw new SQLException("Could not read the XML data because a SAXException occurred saying: " + e.getMessage());
				} catch (ParserConfigurationException e) {
					throw new SQLException("Could not read the XML data because the parser is not configured correctly: " + e.getMessage());
				} catch (IOException e) {
					throw new SQLException("Could not read the XML data because an IOException occurred saying: " + e.getMessage());
				}
				properties.setProperty(DTD_AS_STRING, xsdBuffer.toString());
				properties.setProperty(SCHEMA, schemaName);
		
				// s sets the schema name and dod switches on DropOnDisconnect for the new schema.
				String url = URL_PREFIX + "?s=" + schemaName + "&dod=true";
				schema = schemaRegistry.openSchema(
					url,
					properties,
					new Properties());
				
				connectionsBySchema.put(schemaName, schema.openWithAdditionalSchemas(url, properties, new ArrayList()));
			} else {
				// A kept schema is emptied, so the stream's rows replace the old ones instead of
				// adding to them.
				schema.truncateTables();
			}
			
			// When the schema already existed and was kept, the connection is taken from
			// connectionsBySchema. A schema not created by an earlier writeStream call gets a
			// new connection opened on it, kept there for the next call.
			SnpsXmlConnection connection = ((SnpsXmlConnection)connectionsBySchema.get(schemaName));
			if (connection == null) {
				connection = (SnpsXmlConnection) schema.openWithAdditionalSchemas(URL_PREFIX + "?s=" + schemaName, schema.getProperties(), new ArrayList());
				connectionsBySchema.put(schemaName, connection);
			}
			// buffer is null only when the schema already existed, in which case the stream has
			// not been read yet and is passed through directly.
			connection.readStream(buffer==null?inputStream:new ByteArrayInputStream(buffer.getBytes()));
			return connection;
	}
	/**
	 * Rows are read into the current schema, using its model and mapper, with default file
	 * properties.
	 */
	public void readStream(InputStream inputStream)
		throws SQLException {
			XmlFileHandle.readDataFromStream(
				inputStream,
				getCurrentSchema().getDtdSchema(),
				this,
				XmlFileHandle
					.buildFileProperties(null, null),
					getCurrentSchema().getDtdSchema().getMapper(),
				new ValidatingRegistryFactory().createContext(), null);
	}
	/**
	 * The old schema forgets this connection before the new one lists it, so a connection is
	 * listed by at most the schema it is attached to; null detaches without attaching.
	 */
	void setCurrentSchema(XmlSchema currentSchema) throws SQLException {
		if (this.currentSchema != null) {
			this.currentSchema.detachConnection(this);
		}
		this.currentSchema = currentSchema;
		if (currentSchema != null) {
			currentSchema.getConnections().add(this);
		}
	}
	/**
	 * Sets the XML url of the driver
	 */
	private void setUrl(String url) {
		this.url = url;
	}

	/**
	 * This method is used to recognize update commands.
	 * Those commands are tracked to mark their affected schemas as modified.
	 */
	protected void handleSchemaCommand(String sql) throws SQLException {
		// The CREATE and DROP TABLE entries from the last rewriteSql are registered or
		// unregistered before the command itself is checked.
		applyConnectionProperties(affectedTables);

		StringTokenizer tokenizer = new StringTokenizer(sql, " +-/*=,[]'<>();\n\t\r");
		if (tokenizer.hasMoreTokens()) {
			// The first word selects a WRITE_COMMANDS entry by its upper-case keyword; the
			// following words must match the rest of the entry, such as INTO after INSERT.
			String token = tokenizer.nextToken().toUpperCase();
			SEARCH_COMMAND : for (int i = 0; i < WRITE_COMMANDS.length; i++) {

				String[] options = (String[]) WRITE_COMMANDS[i];
				if (token.equals(options[0])) {
					boolean matches = true;
					for (int j = 1; j < options.length && matches; j++) {
						if (!options[j].equals(tokenizer.nextToken().toUpperCase())) {
							matches = false;
						}
					}
					if (matches) {
						// The word after the command is the target table, and its split form
						// chooses how the owning schema is found: one part by schema name, then by
						// a table name, then by containment; three parts by the first part.
						String[] splitNames = getCurrentSchema().splitQualifiedName(tokenizer.nextToken());
						XmlSchema xmlStore = null;
						switch (splitNames.length) {
							case 0 :
								break SEARCH_COMMAND;
							case 1 :
								xmlStore = schemaRegistry.getSchema(splitNames[0]); 
								if (xmlStore == null) {
									xmlStore = schemaRegistry.findSchemaWithTable(splitNames[0]);									
									if (xmlStore == null) {
										xmlStore = schemaRegistry.findSchemaContaining(splitNames[0]);
									}
								}
								break;
							case 2 :
								// a rewritten name such as PERS_PERSON belongs to its own schema
								xmlStore = schemaRegistry.findSchemaContaining(splitNames[1]);
								if (xmlStore == null) {
									xmlStore = schemaRegistry.getSchema(splitNames[0]);
								}
								if (xmlStore == null) {
									xmlStore = schemaRegistry.findSchemaWithTable(splitNames[0]);									
								}
								break;
							case 3 :
								xmlStore = schemaRegistry.getSchema(splitNames[0]);
								break;
						}
						// A schema found this way is marked modified; a target no schema claims is
						// ignored.
						if (xmlStore != null) {
							xmlStore.markModified();
						}
						break SEARCH_COMMAND;
					}
				}				
			}
		}
	}
	/**
	 * Returns the field itself, so changes by the caller show up in close() and schemaDropped.
	 */
	public Collection getAdditionalSchemas() {
		return additionalSchemas;
	}
	/**
	 * Removing the schema here keeps close() from notifying a schema that no longer exists.
	 */
	public void schemaDropped(XmlSchema schema) {
		additionalSchemas.remove(schema);		
	}

	// The members below come from the part 001 copy of this class, as they stand there: the part 001
	// data layer (XmlDataSource, XmlDataSourceRegistry, TableDef, XmlFileCache) calls them.
	private static final String EMPTY = "";

	/**
	 * Set only by the constructor that takes an XmlDataSource, and changed through setSchema.
	 */
	private XmlDataSource schema;

	private XmlDataSourceRegistry registry;

	static Map connections = new HashMap();

	/**
	 * Passed as the second argument to ConnectionFactory.openConnection in the XmlDataSource
	 * constructor.
	 */
	public static String DEFAULT_SOURCE = decodeString(EMPTY);

	/**
	 * Does what the XmlSchema constructor does, using an XmlDataSource and its registry: it
	 * attaches first, then opens the delegate from the source's properties and switches
	 * auto-commit off.
	 */
	SnpsXmlConnection(String url, XmlDataSource schema, XmlDataSourceRegistry registry) throws SQLException {
		super(null);
		setUrl(url);
		setSchema(schema);
		this.registry = registry;
		setDelegate(com.torrorix.xmlfifth.db.ConnectionFactory.openConnection(schema.getProperties(), DEFAULT_SOURCE));
		if (getDelegate().getAutoCommit()) {
			getDelegate().setAutoCommit(false);
		}
	}

	protected XmlDataSource getDataSource() {
		return this.schema;
	}

	/**
	 * Does what setCurrentSchema does, for the data-source field: it detaches from the old source
	 * and lists itself in the new one.
	 */
	void setSchema(XmlDataSource schema) throws SQLException {
		if (this.schema != null) {
			this.schema.detachConnection(this);
		}
		this.schema = schema;
		if (schema != null) {
			schema.getConnections().add(this);
		}
	}

	/**
	 * Removes from the same additionalSchemas collection as the XmlSchema overload.
	 */
	public void schemaDropped(XmlDataSource schema) {
		additionalSchemas.remove(schema);
	}

	// XOR decoding of the obfuscated string literals with a five character key.
	private static String decodeString(String s) {
		// The output has the same length as the input. XOR applied twice with the same key gives
		// back the input, so this routine is its own inverse.
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new Error("Unresolved compilation problem: \n\tThe type SnpsXmlConnection must implement the inherited abstract method SnpsXmlConnectionRedirector.releaseSavepoint(Savepoint)\n");
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		throw new Error("Unresolved compilation problem: \n\tThe type SnpsXmlConnection must implement the inherited abstract method SnpsXmlConnectionRedirector.rollback(Savepoint)\n");
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		throw new Error("Unresolved compilation problem: \n\tThe type SnpsXmlConnection must implement the inherited abstract method SnpsXmlConnectionRedirector.setSavepoint(String)\n");
	}

	public Savepoint setSavepoint() throws SQLException {
		throw new Error("Unresolved compilation problem: \n\tThe type SnpsXmlConnection must implement the inherited abstract method SnpsXmlConnectionRedirector.setSavepoint()\n");
	}

}
