/*
 * Manages one named schema of an XML JDBC driver, in which XML data lives in relational tables.
 * The constructor reads the connection meta properties and sets up logging. It picks the database
 * settings from a resource bundle or an in-memory HSQLDB database, opens the schema's connection,
 * and scans existing tables prefixed with the schema name. It then creates or reads the SNPSXMLTBL
 * list table, picks an ID generator, and loads the DTD or XSD model and the XML file. Table names
 * kept uppercase in tableColumns drive the name resolution helpers. Connections are tracked so
 * that detaching the last one, or a failed creation, can drop the schema.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.transfer.Converter;
import com.torrorix.jdbc.driver.xml.transfer.DefaultConverter;
import com.torrorix.jdbc.driver.xml.schema2.SchemaParser;
import com.torrorix.jdbc.driver.xml.logging.XmlLogger;
import com.torrorix.jdbc.driver.xml.model.parser.SchemaLocationFinder;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.ValidatingRegistryFactory;
import com.torrorix.xmlfifth.ddl.DbDialect;
import com.torrorix.xmlfifth.ddl.DialectFactory;
import com.torrorix.xmlfifth.ddl.IdGenerator;
import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.ddl.TableExistencePolicy;
import com.torrorix.xmlfifth.ddl.TableMaintainer;
import com.torrorix.xmlfifth.ddl.UnsupportedTechnologyException;
import com.torrorix.xmlfifth.ddl.ValidationException;
import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlfourth.util.DriverLoader;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;
import com.torrorix.xmlthird.impl.filters.LevelFilter;
import com.torrorix.xmlthird.formatters.FormatterFactory;
import com.torrorix.xmlthird.formatters.LevelFormatter;
import com.torrorix.xmlthird.listeners.LazyListener;
import com.torrorix.xmlthird.listeners.FilteredDispatcher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Serves as the TableExistencePolicy through tableExists, which checks model tables against the
 * tables map filled from database metadata while the constructor runs.
 */
public class XmlSchema implements TableExistencePolicy {

	private String schemaName;
	private String url;
	private boolean caseSensitive = false;
	/**
	 * File handle for the schema's XML file; stays null when no XMLFileName is given, which keeps
	 * the schema read-only and turns applyOperation into a no-op.
	 */
	private XmlFileHandle dataLoader; 
	/**
	 * Model loaded from the DTD or XSD; dropSchema and truncateTables reach the relational tables
	 * through it, and both guard against null.
	 */
	private XmlModelLoader dtdSchema;
	/**
	 * Connections currently using this schema; detachConnection removes them by identity, and
	 * isOnlyConnectionOpen counts them.
	 */
	private Collection connections = new Vector();
	private boolean readOnly;
	private boolean modified;
	private int connectionType;
	private boolean dropOnDisconnect;
	private boolean ignoreBadElements;
	private String rootElementName;
	private boolean initialized;
	/**
	 * 0 for auto, 1 for xml, 2 for xsd, as mapped from NSPrefixGeneration in the constructor.
	 */
	private int nsPrefixGeneration;
	private String unused;

	/**
	 * Existing database tables found by the constructor's metadata scan, keyed by uppercase name
	 * without the schema prefix; only tableExists reads it.
	 */
	private Map tables = new HashMap();
	private PrefixRegistry sessionState = null;
	/**
	 * Uppercase table name to collection of column names; its key set is the schema's list of
	 * registered tables.
	 */
	private Map tableColumns = new HashMap();

	private Converter converter = new DefaultConverter();

	/**
	 * dropping guards dropSchema against re-entry; dropped records that a drop has finished and is
	 * exposed through isDropped.
	 */
	private boolean dropping = false;
	private boolean dropped = false;
	private SnpsXmlConnection connection;
	private DbDialect tableStore;
	private TableMaintainer tableRemover;
	private IdGenerator idGenerator;
	private Properties properties;
	private Component logger;
	private boolean numericIds;
	private int idLength;
	private String javaEncoding;
	private String xmlEncoding;
	private boolean v1Compatible;
	private boolean noClosingTags;
	private String defaultSchema = null;
	private String userName = null;
	/**
	 * Registry of open schemas; used to resolve schema-qualified names and to register or remove
	 * this schema.
	 */
	private SchemaRegistry registry;
	/**
	 * Connections of other schemas that opened this one as an additional schema; dropSchema
	 * notifies them, and any entry makes isOnlyConnectionOpen false.
	 */
	private Collection attachedConnections = new ArrayList();

	/**
	 * Property names come in pairs of a full name and a short alias; normalizePropertyKey maps
	 * both spellings to the full name.
	 */
	static final String DROP_ON_CONNECT_PROP = "drop_on_connect"; 
	static final String DOC_PROP = "doc"; 
	static final String CREATE_TABLES_PROP = "create_tables"; 
	static final String CT_PROP = "ct"; 
	static final String CREATE_INDEXES_PROP = "create_indexes"; 
	static final String CI_PROP = "ci"; 
	static final String TRUNCATE_BEFORE_LOAD_PROP = "truncate_before_load"; 
	static final String TBL_PROP = "tbl"; 
	static final String IDS_IN_DB_PROP = "ids_in_db"; 
	static final String IIDB_PROP = "iidb"; 
	static final String MULTI_USER_SAFE_PROP = "multi_user_safe"; 
	static final String MUS_PROP = "mus"; 
	static final String DROP_TABLES_ON_DROP_SCHEMA_PROP = "drop_tables_on_drop_schema"; 
	static final String DTODS_PROP = "dtods"; 

	static final String DRIVER_PROP = "driver"; 
	static final String URL_PROP = "url"; 
	static final String USER_PROP = "user"; 
	static final String PASSWORD_PROP = "password"; 

	static final String USE_BATCH_UPDATE_PROP = "use_batch_update"; 
	static final String UBU_PROP = "ubu"; 
	static final String BATCH_UPDATE_SIZE_PROP = "batch_update_size"; 
	static final String BUS_PROP = "bus"; 
	static final String USE_PREPARED_STATEMENTS_PROP = "use_prepared_statements"; 
	static final String UPS_PROP = "ups"; 
	static final String COMMIT_PERIODICALLY_PROP = "commit_periodically"; 
	static final String CP_PROP = "cp"; 
	static final String NUM_INSERTS_BEFORE_COMMIT_PROP = "num_inserts_before_commit"; 
	static final String NIBC_PROP = "nibc"; 

	static final String SCHEMA_PROP = "schema"; 
	static final String SCHEMA_ALIAS_PROP = "s"; 

	static final String CATALOG_PROP = "catalog"; 
	static final String CATALOG_ALIAS_PROP = "c"; 

	static final String RESERVE_CHARS_FOR_TABLE_PROP = "reserve_chars_for_table"; 
	static final String RCFT_PROP = "rcft"; 
	static final String RESERVE_CHARS_FOR_COLUMN_PROP = "reserve_chars_for_column"; 
	static final String RCFC_PROP = "rcfc"; 
	static final String VARCHAR_LENGTH_PROP = "varchar_length"; 
	static final String VL_PROP = "vl"; 
	static final String NUMERIC_LENGTH_PROP = "numeric_length"; 
	static final String NL_PROP = "nl"; 
	static final String NUMERIC_SCALE_PROP = "numeric_scale"; 
	static final String NS_PROP = "ns"; 

	/**
	 * Index order matters: normalizePropertyKey returns the entry at the same index as a matched
	 * alias. The last four names (driver, url, user, password) have no alias.
	 */
	static final String[] DB_PROPERTY_NAMES = {
		DROP_ON_CONNECT_PROP,
		CREATE_TABLES_PROP,
		CREATE_INDEXES_PROP,
		TRUNCATE_BEFORE_LOAD_PROP,
		IDS_IN_DB_PROP,
		MULTI_USER_SAFE_PROP,
		DROP_TABLES_ON_DROP_SCHEMA_PROP,
		USE_BATCH_UPDATE_PROP,
		BATCH_UPDATE_SIZE_PROP,
		USE_PREPARED_STATEMENTS_PROP,
		COMMIT_PERIODICALLY_PROP,
		NUM_INSERTS_BEFORE_COMMIT_PROP,
		RESERVE_CHARS_FOR_TABLE_PROP,
		RESERVE_CHARS_FOR_COLUMN_PROP,
		SCHEMA_PROP,		
		CATALOG_PROP,		
		VARCHAR_LENGTH_PROP,
		NUMERIC_LENGTH_PROP,
		NUMERIC_SCALE_PROP,
		DRIVER_PROP,
		URL_PROP,
		USER_PROP,
		PASSWORD_PROP
	};

	// Aliases share their index with the full name in DB_PROPERTY_NAMES
	static final String[] DB_PROPERTY_ALIASES = {
		DOC_PROP,
		CT_PROP,
		CI_PROP,
		TBL_PROP,
		IIDB_PROP,
		MUS_PROP,
		DTODS_PROP,
		UBU_PROP,
		BUS_PROP,
		UPS_PROP,
		CP_PROP,
		NIBC_PROP,
		RCFT_PROP,
		RCFC_PROP,
		SCHEMA_ALIAS_PROP,
		CATALOG_ALIAS_PROP,
		VL_PROP,
		NL_PROP,
		NS_PROP
	};

	/**
	 * Definition of the list table, whose rows name each table registered in the schema;
	 * initTables creates it, and dropSchema drops it.
	 */
	private static final Table TABLES_TABLE_DEF = new Table("SNPSXMLTBL", new Column[]{new Column("TABLE_NAME", Types.VARCHAR, 255, 0, false)}); 
	static final String TABLES_TABLE_NAME = "SNPSXMLTBL"; 

	private static final String TABLE_NAME_COLUMN = "TABLE_NAME"; 
	/**
	 * Set once initTables has finished, so dropSchema drops the list table only when creation got
	 * that far.
	 */
	private boolean tablesTablePending = false;
	private static final String SELECT_TABLES_SQL = "select TABLE_NAME from SNPSXMLTBL"; 
	private static final String INSERT_TABLE_SQL = "insert into SNPSXMLTBL values(?)"; 
	private static final String DELETE_TABLE_SQL = "delete from SNPSXMLTBL where TABLE_NAME=?"; 
	/**
	 * Statements prepared lazily on first use by registerTable and unregisterTable, then reused;
	 * detachConnection closes them when the schema's own connection leaves.
	 */
	private PreparedStatement insertTableStatement = null;
	private PreparedStatement deleteTableStatement = null;

	static {
		// Marks the single TABLE_NAME column as the identity column of the list table before any
		// instance uses the definition.
		TABLES_TABLE_DEF.getColumn(TABLE_NAME_COLUMN).setIdentity(true);
	}

	/**
	 * Order matters here. The logger must exist before any message is sent, the properties must be
	 * canonical before the connection is opened, and the schema must be put in the registry before
	 * anything can fail, so that dropSchema in the catch blocks can remove it.
	 */
	XmlSchema(String url, Properties metaProps, Properties properties, SchemaRegistry reg) throws SQLException {
		this.registry = reg;
		setUrl(url);
		setCaseSensitive(SchemaRegistry.isCaseSensitive(metaProps));
		setDropOnDisconnect(PropertyUtils.getBoolean(metaProps, "DropOnDisconnect", false)); 
		setIgnoreBadElements(PropertyUtils.getBoolean(metaProps, "IgnoreBadElements", true)); 
		setJavaEncoding(metaProps.getProperty("JavaEncoding", "UTF8")); 
		setXmlEncoding(metaProps.getProperty("XMLEncoding", "UTF-8")); 
		setV1Compatible(PropertyUtils.getBoolean(metaProps, "V1Comp", false)); 
		setNumericIds(PropertyUtils.getBoolean(metaProps, "NumericIDs", true)); 
		setInitialized(PropertyUtils.getBoolean(metaProps, "NoDefaultNS", false));
		setIdLength(PropertyUtils.getInt(metaProps, "IdLength", -1)); 
		String nsPrefixGeneration = metaProps.getProperty("NSPrefixGeneration", "auto"); 
		// Matched without regard to case, so "XSD" gives 2; any value other than auto, xml or xsd
		// fails creation.
		if (nsPrefixGeneration.equalsIgnoreCase("auto")) 
			setNsPrefixGeneration(0);
		else if (nsPrefixGeneration.equalsIgnoreCase("xml")) 
			setNsPrefixGeneration(1);
		else if (nsPrefixGeneration.equalsIgnoreCase("xsd")) 
			setNsPrefixGeneration(2);
		else 
			throw new SQLException("Expected one of auto, xml or xsd for parameter ns_prefix_generation"); 
		// V1Comp forces NoClosingTags to true whatever that property says.
		if (isV1Compatible())
			setNoClosingTags(true);
		else
			setNoClosingTags(PropertyUtils.getBoolean(metaProps, "NoClosingTags", false)); 
		setRootElementName(metaProps.getProperty("RootEltName")); 
		setSchemaName(SchemaRegistry.getSchemaName(metaProps));
		// An empty schema name marks the default schema, which gets no table remover, ID
		// generator, DTD or file.
		boolean createDefault = (getSchemaName().length() == 0);
		String logLevelString = metaProps.getProperty("LogLevel", "1"); 
		int logLevelMask;
		// A "0x" or "0X" prefix means hex, so "0x1F" gives mask 31, while "3" is read as decimal
		// 3; a value that is not a number makes Integer.parseInt throw NumberFormatException.
		if (logLevelString.toUpperCase().startsWith("0X")) { 
			logLevelMask = Integer.parseInt(logLevelString.substring(2), 16);
		} else {
			logLevelMask = Integer.parseInt(logLevelString);
		}
		// Without LogFile, no level filter is applied; with it, messages pass through a
		// LevelFilter built from the mask above.
		if (metaProps.getProperty("LogFile") == null) { 
			setLogger(new LazyListener());
		} else {
			XmlLogger rawLogger;
			try {
				String logFile = metaProps.getProperty("LogFile"); 
				OutputStreamWriter logWriter;
				// An empty LogFile sends the log to System.out. With no LogFile at all, the
				// LazyListener is used.
				if (logFile.length() == 0) {
					logWriter = new OutputStreamWriter(System.out);
				} else {
					logWriter = new FileWriter(logFile);
				}
				rawLogger = new XmlLogger(logWriter, this, FormatterFactory.createWithLevels(LevelFormatter.mergeLevelNames(Arrays.asList(new Object[]{DebugFlags.MESSAGES, 
					DebugFlags.ADDITIONAL_MESSAGES    
				}))));
			} catch (IOException e) {
				// Only the message of the IOException is kept in the SQLException.
				throw new SQLException(e.getMessage());
			}
			setLogger(new FilteredDispatcher(rawLogger, new LevelFilter(logLevelMask, false)));
		}
		if (metaProps.containsKey("DBProps")) { 
			getLogger().handle(new LevelMessageEvent("Creating schema from Database Properties " + metaProps.getProperty("DBProps"), 1)); 
			// Keys from the bundle are already canonical, because loadPropertiesFromBundle
			// normalizes them.
			setProperties(loadPropertiesFromBundle(metaProps.getProperty("DBProps"))); 
		} else {
			getLogger().handle(new LevelMessageEvent("Creating schema in memory", 1)); 
			Properties memProps = new Properties();
			memProps.setProperty(USER_PROP, "sa"); 
			memProps.setProperty(PASSWORD_PROP, ""); 
			memProps.setProperty(DRIVER_PROP, "org.hsqldb.jdbcDriver"); 
			// The in-memory database URL includes the registry path, so registries with different
			// paths get different databases.
			memProps.setProperty(URL_PROP, "jdbc:hsqldb:mem::"+getRegistry().getPath()); 
			setProperties(memProps);
		}
		// Rewrites every key as its canonical name in the same Properties object; an unknown key
		// makes normalizePropertyKey throw SQLException, which ends creation.
		if (!properties.isEmpty()) {
			for (Iterator i=properties.keySet().iterator(); i.hasNext();) {
				String name = (String)i.next();
				String canonicalName = normalizePropertyKey(name);
				getProperties().setProperty(canonicalName, properties.getProperty(name));
			}
		}
		// Defaults are 255 for varchar length, 10 for numeric length and 2 for scale; they size
		// columns built by XmlModelLoader.
		int varcharLength   = PropertyUtils.getInt(getProperties(), VARCHAR_LENGTH_PROP, 255);
		int numericLength   = PropertyUtils.getInt(getProperties(), NUMERIC_LENGTH_PROP, 10);
		int numericScale    = PropertyUtils.getInt(getProperties(), NUMERIC_SCALE_PROP, 2);
		// Only the presence of NoBatchUpdate counts, so any value, even "false", turns batch
		// updates off.
		if (metaProps.containsKey("NoBatchUpdate")) { 
			getProperties().setProperty(USE_BATCH_UPDATE_PROP, "false");
		}
		
		setConnection(createConnection(getUrl(), metaProps));
		DatabaseMetaData dbMetaData = getConnection().getDelegate().getMetaData();

		setUserName(getProperties().getProperty("user"));
		setDefaultSchema(getProperties().getProperty("schema"));
		ResultSet rs;
		// With a catalog set, it becomes the catalog filter and the schema filter is null;
		// otherwise the catalog is "" and the configured schema is used as the pattern.
		if (getProperties().containsKey(CATALOG_PROP)) {
			rs = dbMetaData.getColumns(BooleanParser.toPattern(getProperties().getProperty(CATALOG_PROP)), null,
									   getSchemaName() + "_%", "%"); 
		} else {
			rs = dbMetaData.getColumns("", BooleanParser.toPattern(getProperties().getProperty(SCHEMA_PROP)), 
										getSchemaName() + "_%", "%"); 
		}
		// Collect the columns of existing tables prefixed with this schema's name
		while (rs.next()) {
			String s = rs.getString("TABLE_NAME").toUpperCase(); 
			// The SQL pattern "SALES_%" treats '_' as any single character, so a table named
			// SALESXORDERS would also match; this wildcard check uses only '?' and '*' as
			// wildcards, so it keeps just names with a literal underscore after the schema name.
			if (BooleanParser.matchWildcard(getSchemaName().toUpperCase()+"_*", s, 0, 0, '?', '*')) { 
				// Strips the prefix and its underscore, so table SALES_ORDERS in schema SALES is
				// stored under ORDERS.
				String tableName = s.substring(getSchemaName().length()+1);
				Table t = (Table)tables.get(tableName);
				if (t == null) {
					t = new Table(tableName);
					tables.put(tableName, t);
				}
				Column column = new Column(rs.getString("COLUMN_NAME").toUpperCase()); 
				column.setType(rs.getInt("DATA_TYPE")); 
				column.setLength(rs.getInt("COLUMN_SIZE")); 
				column.setScale(rs.getInt("DECIMAL_DIGITS")); 
				t.addColumn(column);
			}
		}
		rs.close();
		try {
			String driverURL = getProperties().getProperty(URL_PROP);
			// The dialect is chosen from the loaded driver and URL, and every later DDL step goes
			// through it.
			setTableStore(DialectFactory.chooseHelper(DriverLoader.getDriver(getProperties().getProperty(DRIVER_PROP), driverURL), driverURL, getLogger()));
			getRegistry().schemas.put(getSchemaName(), this);
			if (!createDefault)
				setTableRemover(new TableMaintainer(getConnection(), getTableStore(), this, getLogger())); 
			initTables(metaProps);
			String xmlFileName = metaProps.getProperty("XMLFileName"); 
			if (createDefault) {
				setConnectionType(SnpsXmlConnection.TYPE_FILE);
			} else {
				getLogger().handle(new LevelMessageEvent("Creating ID generator", 2)); 
				// ids_in_db defaults to true and multi_user_safe to false, so with no settings the
				// CachedIdGenerator is chosen; with ids_in_db false, the CounterIdGenerator is
				// used.
				if (PropertyUtils.getBoolean(getProperties(), IDS_IN_DB_PROP, true)) {
					if (PropertyUtils.getBoolean(getProperties(), MULTI_USER_SAFE_PROP, false)) {
						setIdGenerator(new com.torrorix.xmlfifth.ddl.DatabaseIdGenerator(getConnection(), getTableStore(), isNumericIds()));
					} else {
						setIdGenerator(new com.torrorix.xmlfifth.ddl.CachedIdGenerator(getConnection(), getTableStore(), isNumericIds()));
					}
				} else {
					setIdGenerator(new com.torrorix.xmlfifth.ddl.CounterIdGenerator(isNumericIds()));
				}
				getLogger().handle(new LevelMessageEvent("ID generator created", 2)); 
				String connectionType = metaProps.getProperty("Connection type"); 
				// A value that is not an integer makes Integer.parseInt throw
				// NumberFormatException.
				setConnectionType(connectionType == null ? SnpsXmlConnection.TYPE_FILE : Integer.parseInt(connectionType));
				String containers = ""; 
				if (metaProps.getProperty("DTDAsString") != null) { 
					// The DTD text is turned into bytes with the platform default charset.
					setDtdSchema(new XmlModelLoader(new ByteArrayInputStream(metaProps.getProperty("DTDAsString").getBytes()), 
													getConnection(), getLogger(), converter, varcharLength, numericLength, 
													numericScale, xmlFileName)); 
				} else {
					String dtd = metaProps.getProperty("DTDFileName"); 
					// Derives the DTD name from the XML name by swapping the last extension, so
					// "data/orders.xml" gives "data/orders.dtd"; names without a dot give no DTD
					// name.
					if (dtd == null && xmlFileName != null && xmlFileName.length() > 0 && xmlFileName.indexOf('.') != -1) 
						dtd = xmlFileName.substring(0, xmlFileName.lastIndexOf(".")) + ".dtd"; 
					// Only when DTDFileName is absent is a schema location read from the XML file;
					// a location found there replaces the derived name, and read errors are only
					// logged.
					if (metaProps.getProperty("DTDFileName") == null) { 
						try {
							String str = SchemaLocationFinder.findSchemaLocation(xmlFileName);
							if (str != null) {
								// Keeps what follows the first space, e.g. "urn:orders orders.xsd"
								// gives "orders.xsd", taken relative to the XML file's folder.
								if (str.indexOf(' ') != -1)
									str = str.substring(str.indexOf(" ")+1); 
								// URLs and absolute paths are kept as they are; a relative
								// location such as "orders.xsd" next to "data/orders.xml" becomes
								// "data/orders.xsd".
								dtd = StreamUtils.isUrl(str) || StreamUtils.isUrl(xmlFileName) || new File(str).isAbsolute() ? str : new File(new File(xmlFileName).getAbsoluteFile().getParentFile(), str).getPath();
								getLogger().handle(new LevelMessageEvent("Found that the file references the DTD or XSD "+dtd, 1)); 
							}
						} catch (IOException e) {
							getLogger().handle(new LevelMessageEvent("*** WARNING *** Could not read the file to get its associated schema because an IOException occurred saying "+e.getMessage(), 1)); 
						} catch (SAXException e) {
							getLogger().handle(new LevelMessageEvent("*** WARNING *** Could not read the file to get its associated schema because a SAXException occurred saying "+e.getMessage(), 1)); 
						} catch (ParserConfigurationException e) {
							getLogger().handle(new LevelMessageEvent("*** WARNING *** Could not read the file to get its associated schema because a ParserConfigurationException occurred saying "+e.getMessage(), 1)); 
						}
					}
					// The default is "N" for a DTD given as a URL, because no file can be written
					// there, and "AUTO" otherwise; each value is matched without regard to case.
					String generateDTD = metaProps.getProperty("GenDTD", StreamUtils.isUrl(dtd) ? "N" : "AUTO");
					if (generateDTD.equalsIgnoreCase("N") || generateDTD.equalsIgnoreCase("NO")) {  
						if (dtd == null)
							throw new SQLException("No DTD was provided and the property \"generate_dtd\" is set to no");
						if (!StreamUtils.isUrl(dtd) && !(new File(dtd)).exists())  
							throw new SQLException("No DTD named "+dtd+" was found so the XML schema could not be created");
					} else if (generateDTD.equalsIgnoreCase("Y") || generateDTD.equalsIgnoreCase("YES")) {  
						// YES always rewrites the DTD from the XML file, while AUTO below writes
						// it only when no such file exists.
						generateDtd(dtd, xmlFileName, true);
					} else if (generateDTD.equalsIgnoreCase("A") || generateDTD.equalsIgnoreCase("AUTO")) {  
						generateDtd(dtd, xmlFileName, false);
					} else {
						throw new SQLException("The parameter generate_dtd has a bad value: "+generateDTD+". One of 'AUTO', 'YES', 'NO' was expected"); 
					}
					// Sized with the varchar and numeric defaults read above.
					setDtdSchema(new XmlModelLoader(dtd, getConnection(), getLogger(), converter, varcharLength, numericLength, numericScale));
				}
				if (metaProps.getProperty("RootTableName") != null) { 
					getDtdSchema().setSchemaName(metaProps.getProperty("RootTableName")); 
				}
				if (xmlFileName != null) {
					// A URL-based XML file cannot be written back, so ReadOnly is forced in the
					// caller's meta properties before the file handle reads them.
					if (StreamUtils.isUrl(xmlFileName))
						metaProps.setProperty("ReadOnly", "TRUE"); 
					setDataLoader(new XmlFileHandle(metaProps, getDtdSchema(), getConnection(), SchemaRegistry.isReadOnly(metaProps), null, getLogger(), converter));
					// Connection type is TYPE_FILE when the property is absent, which skips this load.
					if (getConnectionType() != SnpsXmlConnection.TYPE_FILE) {
						getLogger().handle(new LevelMessageEvent("Reading the XML converted data...", 1)); 
						XmlFileHandle.readDataFromStream(new ByteArrayInputStream(containers.getBytes()),
									   getDtdSchema(), getConnection(),
									   XmlFileHandle.buildFileProperties(metaProps.getProperty("XMLFileName"),  
												  metaProps.getProperty("USER_PROPS", null)),  
												  converter, new ValidatingRegistryFactory().createContext(), null); 
					}
				} else {
					// With no XML file there is nothing to save to, so the schema is made
					// read-only.
					metaProps.setProperty("ReadOnly", "TRUE"); 
				}
			}
		} catch (SQLException e) {
			// On failure the half-built schema is dropped to release tables and its registry
			// entry; for the default schema dropSchema throws, and that error is only logged
			// before the original exception is rethrown.
			getLogger().handle(new LevelMessageEvent("An error occurred during the creation of the schema: "+e.getMessage(), 1)); 
			try {
				dropSchema();
			} catch (SQLException ex) {
				getLogger().handle(new LevelMessageEvent("An error occurred in the cleanup of the schema: "+ex.getMessage(), 1)); 
			}
			throw e;
		} catch (ValidationException e) {
			getLogger().handle(new LevelMessageEvent("An error occurred during the creation of the schema: "+e.getMessage(), 1)); 
			try {
				dropSchema();
			} catch (SQLException ex) {
				getLogger().handle(new LevelMessageEvent("An error occurred in the cleanup of the schema: "+ex.getMessage(), 1)); 
			}
			throw new SQLException("InvalidTableException said: "+e.getMessage()); 
		} catch (UnsupportedTechnologyException e) {
			// Errors during this cleanup are discarded, and only the original message is passed
			// on.
			try { dropSchema(); } catch (SQLException ex) { }
			throw new SQLException(e.getMessage());
		}
		// setReadOnly refuses read/write for the default schema or a schema without a file, so
		// creation fails there if ReadOnly resolves to false.
		setReadOnly(SchemaRegistry.isReadOnly(metaProps));
		setModified(false);
	}

	/**
	 * Quotes a name when case must be kept or when it holds an SQL special character.
	 * Case-insensitive "orders" gives ORDERS, case-insensitive "order items" gives "ORDER ITEMS"
	 * in quotes, and case-sensitive "Orders" gives "Orders" in quotes, since it differs from its
	 * uppercase form.
	 */
	String quoteName(String name) {
		boolean destCaseSensitive = false;
		if (isCaseSensitive()) {
			if (!name.equals(name.toUpperCase()))
				destCaseSensitive = true;
		} else {
			name = name.toUpperCase();
		}
		for (int i=0; i<" +-/*=,[]'<>();\n\t\r".length() && !destCaseSensitive; i++) {
			if (name.indexOf(" +-/*=,[]'<>();\n\t\r".charAt(i)) != -1)
				destCaseSensitive = true;
		}
		if (destCaseSensitive)
			name = '"'+name+'"';
		return name;
	}

	/**
	 * Adds a table to tableColumns with its column names read from the connection's metadata. A
	 * duplicate name (case ignored) throws. With insertRow, the name is also written to the list
	 * table and committed.
	 */
	void registerTable(String tableName, boolean insertRow) throws SQLException {
		tableName = tableName.toUpperCase();
		if (hasTable(tableName))
			throw new SQLException("The table "+tableName+" already exists in the schema "+getSchemaName());
		ResultSet rs = getConnection().getMetaData().getColumns("", getSchemaName(), tableName, "%");
		Collection columns = new Vector();
		while (rs.next()) {
			columns.add(rs.getString("COLUMN_NAME"));
		}
		rs.close();
		tableColumns.put(tableName, columns);
		// initTables passes false, since those names come from the list table itself.
		if (insertRow) {
			if (insertTableStatement == null)
				insertTableStatement = getConnection().prepareStatement(INSERT_TABLE_SQL);
			insertTableStatement.setString(1, tableName);
			insertTableStatement.execute();
			getConnection().commit();
		}
	}

	/**
	 * Joins schema and table with an underscore into the physical name and quotes the result. For
	 * example ["SALES","ORDERS"] gives SALES_ORDERS, ["","ORDERS"] gives ORDERS, and a third part
	 * is appended after a dot. A single part is returned unquoted, and an empty array gives "".
	 */
	String buildQualifiedName(String[] parts) {
		StringBuffer result = new StringBuffer();
		if (parts.length == 1)
			return parts[0];
		if (parts.length > 1) {
			result.append(parts[0]);
			if (result.length() > 0) {
				result.append("_"); 
			}
			result.append(parts[1]);
			result = new StringBuffer(quoteName(result.toString()));
			if (parts.length > 2) {
				 result.append(".").append(quoteName(parts[2])); 
			}
		}
		return result.toString();
	}

	/**
	 * Opens a connection on this schema, plus one extra schema for each name in fromSchemas. A
	 * ReadOnly property that disagrees with the schema's current state is refused. Any failure
	 * closes the new connection before the exception is passed on.
	 */
	SnpsXmlConnection openWithAdditionalSchemas(String url, Properties mainSchemaProps, List fromSchemas) throws SQLException {
		if (mainSchemaProps.getProperty("ReadOnly") == null || 
			SchemaRegistry.isReadOnly(mainSchemaProps) == isReadOnly()) { 
			SnpsXmlConnection conn = createConnection(url, mainSchemaProps);
			if (fromSchemas != null) {
				for (Iterator i=fromSchemas.iterator(); i.hasNext();) {
					String schemaName = (String)i.next();
					Properties props = new Properties();
					// Only credentials are passed to each additional schema; the password is
					// copied only when a user is present.
					if (mainSchemaProps.containsKey("user")) {  
						props.setProperty("user", mainSchemaProps.getProperty("user"));  
						if (mainSchemaProps.containsKey("password")) {  
							props.setProperty("password", mainSchemaProps.getProperty("password"));  
						}
					}
					XmlSchema schema;
					try {
						Properties[] propSet = SnpsXmlConnection.parseUrl(schemaName, props);
						if (propSet == null) {
							conn.close();  
							throw new SQLException("Could not create schema with URL \""+url+"\""); 
						}
						schema = getRegistry().openSchema(schemaName, propSet[0], propSet[1]);
					} catch (SQLException e) {
						conn.close();
						throw e;
					}
					// Attaching in both directions lets the connection search the extra schema,
					// and lets that schema notify the connection when it is dropped and count it
					// in isOnlyConnectionOpen.
					conn.getAdditionalSchemas().add(schema);
					schema.addAttachedConnection(conn);
				}
				return conn;
			} else {
				return conn;
			}
		} else {
			String schemaState = isReadOnly() ? "read-only" : "read/write"; 
			throw new SQLException("This schema is in a "+schemaState+" state and cannot be opened in another state"); 
		}
	}

	/**
	 * Every connection made here is bound to this schema and its registry.
	 */
	private SnpsXmlConnection createConnection(String url, Properties mainSchemaProps) throws SQLException {
		return new SnpsXmlConnection(url, this, registry);
	}

	/**
	 * Drops every registered table except the list table and tables owned by the ID generator. It
	 * loops over a snapshot of the names, so changes to tableColumns during the loop don't disturb
	 * it. Each statement is closed even when its drop fails.
	 */
	void dropAllTables() throws SQLException {
		Collection tableNames = new Vector();
		tableNames.addAll(getTableNames());
		for (Iterator i=tableNames.iterator(); i.hasNext();) {
			String tableName = (String)i.next();
			if ((getIdGenerator() != null && getIdGenerator().handlesTable(tableName)) ||
				tableName.equalsIgnoreCase(TABLES_TABLE_NAME)) {
					continue;
			}
			Statement s = getConnection().createStatement();
			try {
				s.execute("drop table "+quoteName(tableName)); 
			} finally {
				s.close();
			}
		}
	}

	/**
	 * Tears the schema down: it flushes and unlocks the file, then drops tables if
	 * drop_tables_on_drop_schema is set (true by default). It then detaches connections, removes
	 * the schema from the registry, and closes the schema's own connection. A call made while a
	 * drop is already running returns at once.
	 */
	void dropSchema() throws SQLException {
		if (dropping)
			return;
		if (getSchemaName().length() == 0)
			throw new SQLException("Cannot drop the default schema");
		getLogger().handle(new LevelMessageEvent("Dropping schema", 1)); 
		dropping = true;
		if (getDataLoader() != null) {
			try {
				// Unsaved changes are written before the file is unlocked, except for read-only
				// schemas; write errors are ignored so the drop can go on.
				if (!isReadOnly())
					getDataLoader().refresh(false, null);
			} catch (SnpsXmlException e) { }
			getDataLoader().unlockFile();
		}
		if (PropertyUtils.getBoolean(getProperties(), DROP_TABLES_ON_DROP_SCHEMA_PROP, true)) {
			if (getIdGenerator() != null) {
				try {
					// release gets true when the schema's tables are dropped and false when they
					// are kept.
					getIdGenerator().release(true);
				} catch (SQLException e) { }
			}
			if (getDtdSchema() != null && getDtdSchema().getRelationalModel() != null && getTableStore() != null)
				getTableStore().dropTables(getConnection(), getDtdSchema().getRelationalModel().getSchema()); 
			if (tablesTablePending && getTableStore() != null) {
				getLogger().handle(new LevelMessageEvent("Dropping TablesTable", 2)); 
				getTableStore().dropTable(getConnection(), TABLES_TABLE_DEF);
				tablesTablePending = false;
			}
		} else {
			if (getIdGenerator() != null) {
				try {
					getIdGenerator().release(false);
				} catch (SQLException e) { }
			}
		}
		// Connections that attached this schema as an additional one are told it is gone.
		for (Iterator i=attachedConnections.iterator(); i.hasNext();) {
			SnpsXmlConnection conn = (SnpsXmlConnection)i.next();
			conn.schemaDropped(this);
		}
		getRegistry().schemas.remove(getSchemaName());
		XmlSchema defaultSchema = getRegistry().getSchema(""); 
		setModified(false);
		// Works on a snapshot of the connection list, then moves each connection to the default
		// schema.
		Collection connections = new Vector();
		connections.addAll(getConnections());
		for (Iterator i=connections.iterator(); i.hasNext();) {
			SnpsXmlConnection conn = (SnpsXmlConnection)i.next();
			conn.setCurrentSchema(defaultSchema);
		}
		getConnection().close();
		// Synchronized on the shared map, since other threads may use it.
		synchronized (SnpsXmlConnection.connectionsBySchema) {
			SnpsXmlConnection.connectionsBySchema.remove(getSchemaName());
		}
		dropping = false;
		dropped = true;
	}

	private static String stripDoctype(String xmlString) {
		int startPos = xmlString.indexOf("<!DOCTYPE");  
		int endPos;
		if (startPos >= 0) {
			endPos = xmlString.indexOf(">", startPos);  
			if (endPos >= 0) {
				xmlString = xmlString.substring(0, startPos) + xmlString.substring(endPos+1);
			}
		}
		return xmlString;
	}

	/**
	 * Writes a DTD built from the XML file to dtdFileName, when forced or when the file is
	 * missing. Both names null fails at once. An existing file is deleted first, and a partial
	 * file is deleted again if generation fails.
	 */
	private void generateDtd(String dtdFileName, String xmlFileName, boolean forDtd) throws SQLException {
		if (xmlFileName == null && dtdFileName == null) {
			throw new SQLException("As no XML and no DTD were provided, the XML schema cannot be created");
		}
		if (forDtd || !(new File(dtdFileName)).exists()) {
			if (xmlFileName == null)
				throw new SQLException("No DTD found and no XML file provided: the XML schema cannot be created");
			(new File(dtdFileName)).delete();
			OutputStream out = null;
			try {
				out = new FileOutputStream(dtdFileName);
			} catch (FileNotFoundException e) {
				throw new SQLException("Could not generate the DTD because the file could not be created. Verify that you have write permission in the directory.");
			}
			try {
				getLogger().handle(new LevelMessageEvent("Generating DTD from the XML file...", 1)); 
				SchemaParser.printDtd(new InputSource(xmlFileName), new PrintStream(out));
			} catch (Exception e) {
				try { out.close(); } catch (IOException ex) { }
				(new File(dtdFileName)).delete();
				throw new SQLException("While generating the DTD from the XML file, a "+e.getClass().getName()+" exception occurred saying: "+e.getMessage()); 
			}
			try {
				out.close();
			} catch (IOException e) {
				throw new SQLException("Could not close the file because an IOException occurred saying: "+e.getMessage());
			}
		}
	}

	/**
	 * Union of all column names of all registered tables; a name used in several tables appears
	 * once.
	 */
	Set getAllColumnNames() {
		Set allNames = new HashSet();
		for (Iterator i=getTableNames().iterator(); i.hasNext();) {
			allNames.addAll((Collection)tableColumns.get(i.next()));
		}
		return allNames;
	}

	/**
	 * Returns the live key set, not a copy, so later registrations and removals show through it.
	 */
	Set getTableNames() {
		return tableColumns.keySet();
	}

	Properties getProperties() {
		return properties;
	}

	Collection getConnections() {
		return connections;
	}

	int getConnectionType() {
		return connectionType;
	}

	/**
	 * Picks the schema named by the first part when the registry knows it; otherwise the name is
	 * taken as local to this schema.
	 */
	XmlSchema resolveSchema(String[] qualifiedName) {
		if (qualifiedName.length >= 1 && getRegistry().containsSchema(qualifiedName[0]))
			return getRegistry().getSchema(qualifiedName[0]);
		else
			return this;
	}

	/**
	 * Returns the bare table name only when the target schema has it registered. For example
	 * ["SALES","ORDERS"] gives ORDERS if schema SALES lists it, and null otherwise.
	 */
	String resolveTableName(String[] qualifiedName) {
		XmlSchema targetSchema = resolveSchema(qualifiedName);
		String destName = targetSchema.stripSchemaPrefix(qualifiedName);
		if (targetSchema.getTableNames().contains(destName)) {
			return destName;
		} else {
			return null;
		}
	}

	IdGenerator getIdGenerator() {
		return idGenerator;
	}

	String getJavaEncoding() {
		return javaEncoding;
	}

	DbDialect getTableStore() {
		return tableStore;
	}

	public String getSchemaName() {
		return schemaName;
	}

	TableMaintainer getTableRemover() {
		return tableRemover;
	}

	/**
	 * One part is the table name itself. With two or more parts, the first is skipped only if it
	 * names a registered schema. An empty array gives null.
	 */
	String stripSchemaPrefix(String[] qualifiedName) {
		if (qualifiedName.length == 1)
			return qualifiedName[0];
		if (qualifiedName.length >= 2) {
			if (getRegistry().containsSchema(qualifiedName[0]))
				return qualifiedName[1];
			else
				return qualifiedName[0];
		}
		return null;
	}

	XmlModelLoader getDtdSchema() {
		return dtdSchema;
	}

	public Component getLogger() {
		return logger;
	}

	XmlFileHandle getDataLoader() {
		return dataLoader;
	}

	String getUrl() {
		return url;
	}

	SnpsXmlConnection getConnection() {
		return connection;
	}

	String getXmlEncoding() {
		return xmlEncoding;
	}

	/**
	 * Creating the list table doubles as an existence test: when creation throws SQLException, the
	 * table is taken to exist and its rows are loaded as the registered tables. A SchemaException
	 * becomes an SQLException.
	 */
	private void initTables(Properties props) throws SQLException {
		try {
			getLogger().handle(new LevelMessageEvent("Creating TablesTable", 1)); 
			getTableStore().createTable(getConnection(), TABLES_TABLE_DEF, false, true);  
		} catch (SQLException e) {
			// The tables table already exists: its rows list the tables of the schema
			getLogger().handle(new LevelMessageEvent("TablesTable exists, reading all tables in schema from it", 1)); 
			Collection columns = new Vector();
			columns.add(TABLE_NAME_COLUMN);
			// In this path the list table itself is registered with its one column, while its own
			// row in the table is skipped below.
			tableColumns.put(TABLES_TABLE_NAME, columns);
			Statement stmt = getConnection().createStatement();
			try {
				ResultSet rs = stmt.executeQuery(SELECT_TABLES_SQL);
				while (rs.next()) {
					String tableName = rs.getString(1);
					if (!tableName.equalsIgnoreCase(TABLES_TABLE_NAME))
						registerTable(tableName, false);
				}
			} finally {
				stmt.close();
			}
		} catch (SchemaException e) {
			throw new SQLException("An UnupportedDatatypeException occurred saying: "+e.getMessage());	
		}
		tablesTablePending = true;
 	}

	boolean isCaseSensitive() {
		return caseSensitive;
	}

	private boolean isDropOnDisconnect() {
		return dropOnDisconnect;
	}

	/**
	 * Keys are stored uppercase, so the lookup ignores case.
	 */
	boolean hasTable(String tableName) {
		return getTableNames().contains(tableName.toUpperCase());
	}

	boolean isIgnoreBadElements() {
		return ignoreBadElements;
	}

	boolean isModified() {
		return modified;
	}

	boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Normalizes the name through the registry, splits it at dots, and puts this schema's name in
	 * front when the first part is not a known schema. For example "ORDERS" in schema SALES gives
	 * ["SALES","ORDERS"], and "SALES.ORDERS" stays two parts. An empty result gives an empty
	 * array.
	 */
	String[] splitQualifiedName(String name) {
		Vector result = new Vector();
		name = qualifyTableName(name);
		for (int start=0; start<name.length();) {
			int start2 = name.indexOf(".", start); 
			if (start2 >= 0) { 
				result.add(name.substring(start, start2));
				start = start2+1;
			} else {
				result.add(name.substring(start));
				start = name.length();
			}
		}
		if (result.size() > 0 && !getRegistry().containsSchema((String)result.get(0)))
			result.insertElementAt(getSchemaName(), 0);
		return (String[])result.toArray(new String[0]);
	}

	/**
	 * Loads a resource bundle by name and stores each key under its canonical name; one unknown
	 * key fails the whole load.
	 */
	static Properties loadPropertiesFromBundle(String bundleName) throws SQLException {
		Properties properties = new Properties();
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName); 
		for (Enumeration e=bundle.getKeys(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			properties.setProperty(normalizePropertyKey(name), bundle.getString(name));
		}
		return properties;
	}

	/**
	 * Matches full names first, then aliases, without regard to case; an alias match wins. For
	 * example "CT" matches alias index 1 and gives create_tables. A name matching neither list
	 * throws.
	 */
	private static String normalizePropertyKey(String name) throws SQLException {
		String result = null;
		for (int i=0; i<DB_PROPERTY_NAMES.length; i++) {
			if (name.equalsIgnoreCase(DB_PROPERTY_NAMES[i])) {
				result = DB_PROPERTY_NAMES[i];
				break;
			}
		}
		for (int i=0; i<DB_PROPERTY_ALIASES.length; i++) {
			if (name.equalsIgnoreCase(DB_PROPERTY_ALIASES[i])) {
				result = DB_PROPERTY_NAMES[i];
				break;
			}
		}
		if (result == null)
			throw new SQLException("Unsupported DB property "+name);
		return result;
	}

	/**
	 * Removes a connection by identity. When it is the schema's own connection, the file is
	 * flushed and the cached statements are closed. If one connection then remains with nothing
	 * attached, the schema is dropped under DropOnDisconnect, or a writable file is unlocked.
	 */
	void detachConnection(SnpsXmlConnection conn) throws SQLException {
		for (Iterator i=getConnections().iterator(); i.hasNext();) {
			if (i.next() == conn) {
				if (conn == getConnection()) { 
					if (getDataLoader() != null) {
						try {
							getDataLoader().refresh(false, null);  
						} catch (SnpsXmlException e) { }
					}
					if (insertTableStatement != null)
						insertTableStatement.close();
					if (deleteTableStatement != null)
						deleteTableStatement.close();
				}
				i.remove();
				break;
			}
		}
		if (isOnlyConnectionOpen()) {
			if (isDropOnDisconnect()) {
				dropSchema();
			} else if (getDataLoader() != null && !isReadOnly()) {
				getDataLoader().unlockFile();
			}
		}
	}

	/**
	 * Removes a table from tableColumns, ignoring case. With deleteRow, its row is deleted from
	 * the list table and committed, except for the list table itself. An unknown name throws.
	 */
	void unregisterTable(String tableName, boolean deleteRow) throws SQLException {
		tableName = tableName.toUpperCase();
		if (hasTable(tableName)) {
			tableColumns.remove(tableName);
			if (deleteRow && !tableName.equalsIgnoreCase(TABLES_TABLE_NAME)) {
				if (deleteTableStatement == null)
					deleteTableStatement = getConnection().prepareStatement(DELETE_TABLE_SQL);
				deleteTableStatement.setString(1, tableName);
				deleteTableStatement.execute();
				getConnection().commit();
			}
		} else {
			throw new SQLException("Table "+tableName+" not found in schema "+getSchemaName());
		}
	}

	void markModified() {
		setModified(true);
	}

	void setCaseSensitive(boolean newCaseSensitive) {
		this.caseSensitive = newCaseSensitive;
	}

	private void setProperties(Properties properties) {
		this.properties = properties;
	}

	private void setConnectionType(int type) {
		this.connectionType = type;
	}

	private void setDropOnDisconnect(boolean newDropOnDisconnect) {
		this.dropOnDisconnect = newDropOnDisconnect;
	}

	private void setIdGenerator(IdGenerator generator) {
		this.idGenerator = generator;
	}

	private void setIgnoreBadElements(boolean ignoreBadElements) {
		this.ignoreBadElements = ignoreBadElements;
	}

	private void setJavaEncoding(String string) {
		javaEncoding = string;
	}

	private void setTableStore(DbDialect tableStore) {
		this.tableStore = tableStore;
	}

	private void setSchemaName(String schemaName) {
		this.schemaName = schemaName.toUpperCase();
	}

	private void setTableRemover(TableMaintainer tableRemover) {
		this.tableRemover = tableRemover;
	}

	private void setDtdSchema(XmlModelLoader dtdSchema) {
		this.dtdSchema = dtdSchema;
	}

	private void setLogger(Component logger) {
		this.logger = logger;
	}

	private void setDataLoader(XmlFileHandle dataLoader) {
		this.dataLoader = dataLoader;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	private void setConnection(SnpsXmlConnection connection) {
		this.connection = connection;
	}

	private void setXmlEncoding(String string) {
		xmlEncoding = string;
	}

	void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Read/write needs a named schema with a file; read-only is always accepted.
	 */
	void setReadOnly(boolean readOnly1) throws SQLException {
		if (!readOnly1 && getSchemaName().length() == 0)
			throw new SQLException("The default schema cannot be read/write");
		if (!readOnly1 && getDataLoader() == null)
			throw new SQLException("The schema "+getSchemaName()+" cannot be set read/write because it has no associated file");
		this.readOnly = readOnly1;
	}

	/**
	 * 0 loads the named table from the file, 1 saves the file, and 2 refreshes. Only for 2 can
	 * errors be suppressed, through ignoreExceptions. Other codes, and schemas without a file, do
	 * nothing.
	 */
	void applyOperation(int operationType, boolean ignoreExceptions, String tableName) throws SQLException, SnpsXmlException {
		if (getDataLoader() != null) {
			switch (operationType) {
				case 0:   getDataLoader().loadFromFile(tableName); break;
				case 1:   getDataLoader().saveToFile(); break;
				case 2:
					try {
						getDataLoader().refresh(true, tableName);
					} catch (SnpsXmlException e) {
						if (!ignoreExceptions)
							throw e;
					}
					break;
			}
		}

	}

	/**
	 * Returns false when no existing table has this name, ignoring case. Returns true when the
	 * column count matches and every required column name is present; column types are not
	 * compared. Any mismatch throws ValidationException.
	 */
	public boolean tableExists(Table t) throws ValidationException {
		Table currT = (Table)tables.get(t.getName().toUpperCase());
		if (currT != null) {
			if (currT.getColumns().size() != t.getColumns().size()) {
				throw new ValidationException("Table \""+currT.getName()+"\" already exists but it doesn't have the correct number of columns");
			} else {
				for (Iterator i=t.getColumns().iterator(); i.hasNext();) {
					Column column = (Column)i.next();
					Column c2 = currT.getColumn(column.getName().toUpperCase());
					if (c2 == null) {
						throw new ValidationException("Column \""+column.getName()+"\" doesn't exist in table \""+currT.getName()+"\", it is required for this DTD");
					}
			
				}
				return true;
			}
		} else {
			return false;	
		}
	}

	/**
	 * Expects an ID generator, which only a named schema gets. The model's tables are truncated
	 * first, then the generator's state is dropped.
	 */
	void truncateTables() throws SQLException {
		if (getDtdSchema() != null)
			tableRemover.truncateTables(getDtdSchema().getRelationalModel().getSchema());
		getIdGenerator().drop();
	}

	String qualifyTableName(String name) {
		return getRegistry().normalizeIdentifier(name, isCaseSensitive());
	}

	boolean isV1Compatible() {
		return v1Compatible;
	}

	private void setV1Compatible(boolean v1Compatible) {
		this.v1Compatible = v1Compatible;
	}

	boolean isNoClosingTags() {
		return noClosingTags;
	}

	private void setNoClosingTags(boolean noClosingTags) {
		this.noClosingTags = noClosingTags;
	}

	String getRootElementName() {
		return rootElementName;
	}

	private void setRootElementName(String rootElementName) {
		this.rootElementName = rootElementName;
	}

	int getIdLength() {
		return idLength;
	}

	private void setIdLength(int idLength) {
		this.idLength = idLength;
	}

	boolean isNumericIds() {
		return numericIds;
	}

	private void setNumericIds(boolean numericIds) {
		this.numericIds = numericIds;
	}

	public SchemaRegistry getRegistry() {
		return registry;
	}

	public void setRegistry(SchemaRegistry registry) {
		this.registry = registry;
	}

	public void onAttachedConnectionClosed(SnpsXmlConnection conn)
			throws SQLException {
		attachedConnections.remove(conn);
		if (isDropOnDisconnect() && isOnlyConnectionOpen()) {
			dropSchema();
		}
	}

	public void addAttachedConnection(SnpsXmlConnection conn) {
		attachedConnections.add(conn);
	}

	/**
	 * True only when nothing is attached and exactly one connection is registered.
	 */
	public boolean isOnlyConnectionOpen() {
		if (attachedConnections.isEmpty() && getConnections().size() == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDropped() {
		return dropped;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public int getNsPrefixGeneration() {
		return nsPrefixGeneration;
	}

	public void setNsPrefixGeneration(int nsPrefixGeneration) {
		this.nsPrefixGeneration = nsPrefixGeneration;
	}

	public PrefixRegistry getSessionState() {
		return sessionState;
	}

	public void setSessionState(PrefixRegistry sessionState) {
		this.sessionState = sessionState;
	}

	public String getDefaultSchema() {
		return defaultSchema;
	}

	/**
	 * An empty string is stored as null, so callers need to test only for null.
	 */
	public void setDefaultSchema(String defaultSchema) {
		if (defaultSchema == null || defaultSchema.length() == 0) {
			this.defaultSchema = null;
		} else {
			this.defaultSchema = defaultSchema;
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
