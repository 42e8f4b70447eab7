/*
 * Represents one named schema whose tables mirror an XML document, stored in a JDBC database
 * reached through an internal SnpsXmlConnection. The constructor reads the settings, builds a
 * logger, reads the table and column definitions already in the database, registers the instance
 * in the registry's entries map and creates a marker table. For a non-empty name it also sets up a
 * row writer, a sequence generator, a TableDef document loader and an XmlFileCache. Connections
 * are tracked in two collections that isSoleOwner combines; detaching the last one can trigger
 * close2, which undoes the setup. As a RowFilter, accepts checks incoming table definitions
 * against the cached columns.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.catalog.WrappedRegistryFactory;
import com.torrorix.jdbc.driver.xml.model.parser.SchemaLocationFinder;
import com.torrorix.jdbc.driver.xml.parse.DefaultValueConverter;
import com.torrorix.jdbc.driver.xml.parse.ValueConverter;
import com.torrorix.jdbc.driver.xml.schema2.SchemaParser;
import com.torrorix.jdbc.driver.xml.writer.PrefixedWriter;
import com.torrorix.xmlfifth.cursor.BatchDbSequence;
import com.torrorix.xmlfifth.cursor.DataException;
import com.torrorix.xmlfifth.cursor.DbSequence;
import com.torrorix.xmlfifth.cursor.Dialect;
import com.torrorix.xmlfifth.cursor.DialectFactory;
import com.torrorix.xmlfifth.cursor.MemorySequence;
import com.torrorix.xmlfifth.cursor.RowFilter;
import com.torrorix.xmlfifth.cursor.RowWriter;
import com.torrorix.xmlfifth.cursor.SequenceException;
import com.torrorix.xmlfifth.cursor.SequenceGenerator;
import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.flags.FlagConstants;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlfourth.reflect.JdbcDrivers;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import com.torrorix.xmlthird.filter.MaskFilter;
import com.torrorix.xmlthird.resolve.MappedPatternFilter;
import com.torrorix.xmlthird.resolve.ResolverFactory;
import com.torrorix.xmlthird.core.tree.EmptyNode;
import com.torrorix.xmlthird.core.tree.FilteredRegistry;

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

public class XmlDataSource implements RowFilter {

	/**
	 * Stored in upper case by setName. An empty name marks the default schema, which gets no
	 * writer, document loader or cache, cannot be closed and cannot be made writable.
	 */
	private String name;

	private String path;

	private boolean caseSensitive;

	/**
	 * Created only when a document path is given for a named schema; load, save, reload and cache
	 * removal all go through it, and null means those steps are skipped.
	 */
	private XmlFileCache sqlBuilder;

	/**
	 * Built from inline XML or from a schema location; its query processor root names the tables
	 * that close2 drops.
	 */
	private TableDef documentLoader;

	/**
	 * The connections using this schema as their main schema; isSoleOwner expects exactly one
	 * entry here, and detachConnection removes entries by identity.
	 */
	private Collection connections;

	/**
	 * Set at the end of the constructor; setReadOnly refuses false unless the schema has a name
	 * and an XmlFileCache.
	 */
	private boolean readOnly;

	private boolean modified;

	/**
	 * Parsed from a property. Zero means no initial data load, and it is also the value for the
	 * default schema.
	 */
	private int mode;

	/**
	 * When true, detaching or removing the last remaining connection closes the whole schema.
	 */
	private boolean ownsStorage;

	private boolean fromFile;

	private String encoding;

	/**
	 * Maps upper-case table names, with the schema prefix stripped, to ComponentTree definitions
	 * read from database metadata in the constructor; accepts compares incoming tables against it.
	 */
	private Map tableCache;

	/**
	 * Maps table name to its column names; its key set is the table list that getTableTrees,
	 * hasTable and dropAllTables work on.
	 */
	private Map tableColumns;

	/**
	 * One converter shared by the document loader, the file cache and the initial data load.
	 */
	private ValueConverter cache;

	/**
	 * Guards close2 against re-entry; reset only when close2 finishes, so a failure part way
	 * through leaves later close2 calls returning at once.
	 */
	private boolean closing;

	private boolean closed;

	/**
	 * The schema's own connection, created in the constructor; it is closed in close2 and is the
	 * one whose detach flushes pending changes.
	 */
	private SnpsXmlConnection connection;

	/**
	 * Dialect that creates and drops the tables; built from the JDBC driver and URL taken from the
	 * loaded properties.
	 */
	private Dialect storage;

	private RowWriter writer;

	/**
	 * Chosen in the constructor: DbSequence or BatchDbSequence when a database-backed setting is
	 * on, MemorySequence otherwise; null for the default schema.
	 */
	private SequenceGenerator lockManager;

	/**
	 * Database-side settings, either loaded from a resource bundle or built as defaults, then
	 * overridden by the property bag with keys normalized.
	 */
	private Properties properties;

	private Component logger;

	private boolean inTransaction;

	/**
	 * Stays at -1 when the property is absent.
	 */
	private int timeout;

	private String userName;

	private String password;

	private boolean verbose;

	/**
	 * Forced to true whenever verbose is on; otherwise read from a property that defaults to
	 * false.
	 */
	private boolean strict;

	private XmlDataSourceRegistry factory;

	/**
	 * Connections that attached this schema as an additional schema through openConnection; any
	 * entry here makes isSoleOwner false.
	 */
	private Collection attachedConnections = new ArrayList();

	final static String TEXT_01 = "";

	final static String TEXT_02 = "";

	final static String TEXT_03 = "";

	final static String TEXT_04 = "";

	final static String TEXT_05 = "";

	final static String TEXT_06 = "";

	final static String TEXT_07 = "";

	final static String TEXT_08 = "";

	final static String TEXT_09 = "";

	final static String TEXT_10 = "";

	final static String TEXT_11 = "";

	final static String TEXT_12 = "";

	final static String TEXT_13 = "";

	final static String TEXT_14 = "";

	final static String TEXT_15 = "";

	final static String TEXT_16 = "";

	final static String TEXT_17 = "";

	final static String TEXT_18 = "";

	final static String TEXT_19 = "";

	final static String TEXT_20 = "";

	final static String TEXT_21 = "";

	final static String TEXT_22 = "";

	final static String TEXT_23 = "";

	final static String TEXT_24 = "";

	final static String TEXT_25 = "";

	final static String TEXT_26 = "";

	final static String TEXT_27 = "";

	final static String TEXT_28 = "";

	final static String TEXT_29 = "";

	final static String TEXT_30 = "";

	final static String TEXT_31 = "";

	final static String TEXT_32 = "";

	final static String TEXT_33 = "";

	final static String TEXT_34 = "";

	final static String TEXT_35 = "";

	final static String TEXT_36 = "";

	final static String TEXT_37 = "";

	final static String TEXT_38 = "";

	final static String TEXT_39 = "";

	final static String TEXT_40 = "";

	final static String TEXT_41 = "";

	final static String TEXT_42 = "";

	/**
	 * Canonical property names. Their order matters because normalizePropertyName maps a legacy
	 * name to the entry at the same index.
	 */
	final static String[] propertyNames = new String[] {
			decryptString(""), decryptString(""),
			decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""),
			decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""), decryptString(""), decryptString(""),
			decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("") };

	/**
	 * Legacy spellings, matched by position against propertyNames; this array has 19 entries
	 * against 23, so each legacy index has a counterpart.
	 */
	final static String[] legacyPropertyNames = new String[] { decryptString(""),
			decryptString(""), decryptString(""), decryptString(""),
			decryptString(""), decryptString(""), decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""), decryptString(""),
			decryptString(""), decryptString(""), decryptString(""),
			"", "", decryptString(""),
			decryptString(""), decryptString("") };

	/**
	 * One-column table definition (VARCHAR, length 255) that initTables creates and close2 drops
	 * again when pendingSync is set.
	 */
	private static final ComponentTree pseudoTable = new ComponentTree(decryptString(""),
			new Cell[] { new Cell(decryptString(""), Types.VARCHAR,
					255, 0, false) });

	static {
		// Enables the single cell of the marker table once, when the class loads.
		pseudoTable.getPage(decryptString("")).setEnabled(true);
	}

	final static String TEXT_43 = "";

	private static final String TEXT_44 = "";

	/**
	 * Set by initTables after the marker table is created or found; close2 drops that table only
	 * while this is true.
	 */
	private boolean pendingSync = false;

	private static final String TEXT_45 = "";

	private static final String TEXT_46 = "";

	private static final String TEXT_47 = "";

	/**
	 * Prepared lazily on the first addTable with save set and then reused; closed when the
	 * schema's own connection is detached.
	 */
	private PreparedStatement insertStatement = null;

	/**
	 * Prepared lazily on the first dropTable with drop set and then reused, with the same lifetime
	 * as insertStatement.
	 */
	private PreparedStatement deleteStatement = null;

	XmlDataSource(String path, final Properties propertiesIn,
			final Properties propertyBag, XmlDataSourceRegistry factory)
			throws SQLException {
		// The collections and converter are set up first because the setup steps below rely on
		// them, and factory must be set before getFactory is used for the default URL.
		this.connections = new Vector();
		this.tableCache = new HashMap();
		this.tableColumns = new HashMap();
		this.cache = new DefaultValueConverter();
		this.closing = false;
		this.closed = false;
		this.factory = factory;
		this.setPath(path);
		this.setCaseSensitive(XmlDataSourceRegistry
				.isCaseSensitive(propertiesIn));
		this.setOwnsStorage(PropertyUtils.getBoolean(propertiesIn,
				decryptString(""), false));
		this.setFromFile(PropertyUtils.getBoolean(propertiesIn,
				decryptString(""), true));
		this
				.setUserName(propertiesIn.getProperty(decryptString(""),
						decryptString("")));
		this.setPassword(propertiesIn.getProperty(decryptString(""),
				decryptString("")));
		this.setVerbose(PropertyUtils.getBoolean(propertiesIn,
				decryptString(""), false));
		this.setInTransaction(PropertyUtils.getBoolean(propertiesIn,
				decryptString(""), true));
		this.setTimeout(PropertyUtils.getInt(propertiesIn,
				decryptString(""), -1));
		// Verbose output implies strict checking, so the strict property is read only when verbose
		// is off.
		if (this.isVerbose()) {
			this.setStrict(true);
		} else {
			this
					.setStrict(PropertyUtils.getBoolean(propertiesIn,
							decryptString(""), false));
		}
		this.setEncoding(propertiesIn
				.getProperty(decryptString("")));

		String myName = XmlDataSourceRegistry.getDefaultName(propertiesIn);
		this.setName(myName);
		// Recorded before anything else is built; it decides below whether a writer, sequence
		// generator, loader and cache are created at all.
		final boolean myDefaultName = this.getName2().length() == 0;

		final String filterMask = propertiesIn.getProperty(
				decryptString(""), "");
		// A value with a two-character prefix is read as hexadecimal after skipping those
		// characters, so a prefix followed by FF gives 255; without the prefix "255" is read as
		// decimal and also gives 255.
		final int filter = filterMask.toUpperCase().startsWith(decryptString(""))? Integer
				.parseInt(filterMask.substring(2), 16)
				: Integer.parseInt(filterMask);
		// 2. logger for data source
		if (propertiesIn
				.getProperty(decryptString("")) == null) {
			// With no log property, messages go to an EmptyNode; otherwise a PrefixedWriter writes
			// to the console or the named file, filtered by the mask parsed above.
			this.setLogger(new EmptyNode());
		} else {
			try {
				String logFile = propertiesIn
						.getProperty(decryptString(""));
				// an empty log file name logs to the console
				boolean toConsole = logFile.length() == 0;
				final PrefixedWriter lWriter = new PrefixedWriter((toConsole) ? new OutputStreamWriter(
						System.out)
						: new FileWriter(logFile)
						, this, ResolverFactory.create(MappedPatternFilter.merge(Arrays.asList(new Object[] {
                                FlagConstants.NAMES_BY_FLAG, FlagConstants.EXTRA_NAMES_BY_FLAG}))));
				this.setLogger(new FilteredRegistry(lWriter,
						new MaskFilter(filter, false)));
			} catch (IOException ex) {
				// A log file that cannot be opened fails construction as an SQLException carrying
				// the I/O message.
				throw new SQLException(ex.getMessage());
			}
		}
		// 3. properties for data address
		if (propertiesIn.containsKey(decryptString(""))) {
			this.getLogger().handle(new IntAttribute(decryptString("")
					+ propertiesIn
							.getProperty(decryptString("")), 1));
			// loadProperties reads a resource bundle and normalizes every key, so an unknown key
			// in the bundle fails construction.
			this.setProperties(XmlDataSource.loadProperties(propertiesIn
					.getProperty(decryptString(""))));
		} else {
			this.getLogger().handle(new IntAttribute(decryptString(""), 1));
			Properties props = new Properties();
			props
					.setProperty(decryptString(""),
							decryptString(""));
			props.setProperty(decryptString(""), "");
			props.setProperty(decryptString(""),
					decryptString(""));
			// One default value is the registry URL with a prefix added.
			props.setProperty(decryptString(""), decryptString("")
					+ this.getFactory().getUrl());
			this.setProperties(props);
		}
		// the remaining properties override predefined properties
		if (!propertyBag.isEmpty()) {
			// Each override key is normalized first, so legacy spellings land on canonical names
			// and unknown keys throw SQLException.
			Iterator it = propertyBag.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				String normalizedKey = XmlDataSource.normalizePropertyName(key);
				this.getProperties().setProperty(normalizedKey,
						propertyBag.getProperty(key));
			}
		}
		// constants may be initialized from properties
		final int varcharLength = PropertyUtils.getInt(
				this.getProperties(), decryptString(""), 255);
		final int numberWidth = PropertyUtils.getInt(this
				.getProperties(),
				decryptString(""), 10);
		final int numberHeight = PropertyUtils.getInt(this
				.getProperties(),
				decryptString(""), 2);
		if (propertiesIn
				.containsKey(decryptString(""))) {
			this.getProperties().setProperty(
					decryptString(""), decryptString(""));
		}
		// The internal connection must exist before the metadata query, the dialect and the
		// writer, which all use it.
		this.setConnection(this.createConnection(this.getPath(), propertiesIn));
		// read the column definitions of the tables already stored for this schema
		DatabaseMetaData metaData = this.getConnection().getDelegate()
				.getMetaData();
		// The two calls differ in whether the normalized property value is passed as catalog with
		// a null schema, or as schema with an empty catalog; the table pattern is the schema name
		// plus a suffix.
		final ResultSet rs = (this.getProperties().containsKey(
				decryptString(""))) ? metaData.getColumns(BooleanParser
				.normalize(this.getProperties()
						.getProperty(decryptString(""))),
				null, new StringBuffer(String.valueOf(this.getName2())).append(
						decryptString("")).toString(), "") : metaData
				.getColumns("", BooleanParser
						.normalize(this.getProperties().getProperty(
								decryptString(""))),
						new StringBuffer(String.valueOf(this.getName2()))
								.append(decryptString("")).toString(),
						"");
		// Only metadata rows whose upper-case table name matches the name-plus-suffix wildcard
		// pattern are kept; '?' matches one character and '*' any run.
		while (rs.next()) {
			String name = rs.getString(decryptString("")).toUpperCase();
			final boolean match = BooleanParser.matchWildcard(
					new StringBuffer(String.valueOf(this.getName2()
							.toUpperCase())).append(decryptString("")).toString(), name,
					0, 0, '?', '*');
			if (match) {
				// strip off the schema name and its separator
				name = name.substring(this.getName2().length() + 1);
				// Column rows arrive one per column, so the tree for a table is created on its
				// first column and reused for the rest.
				ComponentTree tableTree = (ComponentTree)this.tableCache.get(name);
				if (tableTree == null) {
					tableTree = new ComponentTree(name);
					this.tableCache.put(name, tableTree);
				}
				final Cell columnTree = new Cell(rs.getString(decryptString(""))
						.toUpperCase());
				columnTree.setLevel(rs.getInt(decryptString("")));
				columnTree.setWidth(rs.getInt(decryptString("")));
				columnTree.setHeight(rs.getInt(decryptString("")));
				tableTree.addPage(columnTree);
			}
		}
		// Reached only when the loop completes; an exception while reading leaves the result set
		// open.
		rs.close();
		try {
			String url = this.getProperties().getProperty(decryptString(""));
			this.setStorage(DialectFactory.createDialect(JdbcDrivers.loadDriver(
					this.getProperties().getProperty(decryptString("")), url),
					url, this.getLogger()));
			// Registered before initTables and the rest, so a failure below must undo it; close2
			// removes the entry again.
			this.factory.entries.put(this.getName2(), this);
			if (!myDefaultName) {
				this.setWriter(new RowWriter(this.getConnection(),
						this.getStorage(), this, this.getLogger()));
			}
			// Runs for every schema, including the default one, so the marker table always exists.
			this.initTables(propertiesIn);
			final String documentPath = propertiesIn
					.getProperty(decryptString(""));
			if (myDefaultName) {
				this.setMode(0);
			} else {
				this.getLogger().handle(new IntAttribute(decryptString(""),
						2));
				// The first setting, default true, picks a database-backed generator; the second,
				// default false, chooses DbSequence over BatchDbSequence.
				if (PropertyUtils.getBoolean(this.getProperties(),
						decryptString(""), true)) {
					if (PropertyUtils
							.getBoolean(
									this.getProperties(),
									decryptString(""),
									false)) {
						this.setLockManager(new DbSequence(this
								.getConnection(), this.getStorage(), this
								.isInTransaction()));
					} else {
						this.setLockManager(new BatchDbSequence(this
								.getConnection(), this.getStorage(), this
								.isInTransaction()));
					}
				} else {
					this.setLockManager(new MemorySequence(this
							.isInTransaction()));
				}
				this.getLogger().handle(new IntAttribute(decryptString(""),
						2));
				final String fileMode = propertiesIn
						.getProperty(decryptString(""));
				// A missing mode gives 0; a non-numeric value throws NumberFormatException, which
				// none of the catch clauses below handle.
				this.setMode((fileMode == null) ? 0 : Integer
						.parseInt(fileMode));
				String inputXml = "";
				if (propertiesIn
						.getProperty(decryptString("")) != null) {
					// Inline XML in a property takes precedence over any schema file; its bytes
					// use the platform default charset.
					this.setDocumentLoader(new TableDef(new ByteArrayInputStream(
							propertiesIn
									.getProperty(
											decryptString(""))
									.getBytes()), this
							.getConnection(), this.getLogger(),
							this.cache, varcharLength, numberWidth,
							numberHeight, documentPath));
				} else {
					String xmlLocation = propertiesIn
							.getProperty(decryptString(""));
					// Without an explicit location, one is derived from a document path that
					// contains a dot.
					if (xmlLocation == null && documentPath != null
							&& documentPath.length() > 0
							&& documentPath.indexOf('.') != -1) {
						xmlLocation = documentPath.substring(0, documentPath
								.lastIndexOf(""))
								+ decryptString("");
					}
					if (propertiesIn
							.getProperty(decryptString("")) == null) {
						// A location declared inside the document overrides the derived one.
						// Lookup failures are only logged, leaving the earlier value in place.
						try {
							String srcUrl = SchemaLocationFinder.findSchemaLocation(documentPath);
							if (srcUrl != null) {
								// Only the part after the first space is kept, so "a b.xsd"
								// becomes "b.xsd".
								if (srcUrl.indexOf(' ') != -1) {
									srcUrl = srcUrl.substring(srcUrl
											.indexOf(' ') + 1);
								}
								xmlLocation = srcUrl;
								this.getLogger().handle(new IntAttribute(decryptString("")
										+ xmlLocation, 1));
							}
						} catch (IOException ex) {
							this.getLogger().handle(new IntAttribute(decryptString("") + ex.getMessage(),
									1));
						} catch (SAXException ex) {
							this.getLogger().handle(new IntAttribute(decryptString("") + ex.getMessage(),
									1));
						} catch (ParserConfigurationException ex) {
							this.getLogger().handle(new IntAttribute(decryptString("") + ex.getMessage(),
									1));
						}
					}
					// The default action depends on whether the location is a URL.
					final String schemaAction = propertiesIn.getProperty(
							decryptString(""), StreamUtils.isUrl(xmlLocation)
									? "" : decryptString(""));
					// This first action requires the schema to exist: a null location, or a local
					// path that is not a file, fails here.
					if (schemaAction.equalsIgnoreCase("")
							|| schemaAction.equalsIgnoreCase(decryptString(""))) {
						if (xmlLocation == null)
						// no source nor temp file name set
						{
							throw new SQLException(decryptString(""));
						} else if (!StreamUtils.isUrl(xmlLocation)
								&& !new File(xmlLocation).exists()) {
							throw new SQLException(decryptString("") + xmlLocation
									+ decryptString(""));
						}
					} else if (schemaAction.equalsIgnoreCase("")
							|| schemaAction
									.equalsIgnoreCase(decryptString(""))) {
						// The two write actions differ only in whether an existing schema file is
						// overwritten.
						this.writeSchemaFile(xmlLocation, documentPath, true);
					} else if (schemaAction.equalsIgnoreCase("")
							|| schemaAction
									.equalsIgnoreCase(decryptString(""))) {
						this.writeSchemaFile(xmlLocation, documentPath, false);
					} else {
						// Any other action value is rejected with the value in the message.
						throw new SQLException(decryptString("") + schemaAction
								+ decryptString(""));
					}
					this.setDocumentLoader(new TableDef(xmlLocation, this
							.getConnection(), this.getLogger(), this.cache,
							varcharLength, numberWidth, numberHeight));
				}
				if (propertiesIn
						.getProperty(decryptString("")) != null) {
					this
							.getDocumentLoader()
							.setBaseUri(
									propertiesIn
											.getProperty(decryptString("")));
				}
				if (documentPath != null) {
					if (StreamUtils.isUrl(documentPath))
					{
						// The caller's Properties object is changed here and in the else branch
						// below, before XmlFileCache reads it.
						propertiesIn.setProperty(
								decryptString(""), decryptString(""));
					}
					this.setSqlBuilder(new XmlFileCache(propertiesIn, this
							.getDocumentLoader(), this.getConnection(),
							XmlDataSourceRegistry.hasExpectedValue(propertiesIn),
							null, this.getLogger(), this.cache));
					// load the initial data when a mode is set
					if (this.getMode() != 0) {
						this.getLogger().handle(new IntAttribute(decryptString(""),
								1));
						XmlFileCache.writeStream(new ByteArrayInputStream(inputXml.getBytes()), this
								.getDocumentLoader(), this
								.getConnection(), XmlFileCache
								.buildFileProperties(
										propertiesIn
												.getProperty(decryptString("")),
										propertiesIn
												.getProperty(
														decryptString(""),
														null)), this.cache,
								new WrappedRegistryFactory().create());
					}
				} else {
					propertiesIn
							.setProperty(
									decryptString(""),
									decryptString(""));
				}
			}
		} catch (SQLException ex) {
			// kill the instance
			this.getLogger().handle(new IntAttribute(decryptString("") + ex.getMessage(), 1));
			try {
				this.close2();
			} catch (SQLException ex1) {
				this.getLogger().handle(new IntAttribute(decryptString("")
						+ ex1.getMessage(), 1));
			}
			throw ex;
		} catch (SequenceException ex) {
			// kill the instance
			this.getLogger().handle(new IntAttribute(decryptString("") + ex.getMessage(), 1));
			try {
				this.close2();
			} catch (SQLException ex1) {
				this.getLogger().handle(new IntAttribute(decryptString("")
						+ ex1.getMessage(), 1));
			}
			// Sequence errors are wrapped with a message prefix so callers see a single exception
			// type.
			throw new SQLException(decryptString("") + ex.getMessage());
		} catch (DataException ex) {
			// kill the instance
			try {
				this.close2();
			} catch (SQLException ex1) {
			}
			throw new SQLException(ex.getMessage());
		}
		// Runs after the try block; a writable request fails here unless a document path was given
		// for a named schema, because setReadOnly(false) needs the XmlFileCache.
		this.setReadOnly(XmlDataSourceRegistry.hasExpectedValue(propertiesIn));
		this.setModified(false);
	}

	/**
	 * Uppercases names when case is ignored; when case matters, any lower-case letter forces
	 * quoting. For example "Abc" is quoted only in case-sensitive mode. A character from a fixed
	 * set also forces quoting.
	 */
	String quoteName(String name) {
		boolean matchFound = false;
		if (this.isCaseSensitive()) {
			matchFound = !name.equals(name.toUpperCase());
		} else {
			name = name.toUpperCase();
		}
		for (int i = 0; !matchFound && i < decryptString("").length(); i++) {
			if (name.indexOf(decryptString("").charAt(i)) != -1) {
				matchFound = true;
			}
		}
		if (matchFound) {
			name = "" + name + "";
		}
		return name;
	}

	/**
	 * Registers a table under its upper-case name, reading its column names from metadata. A
	 * duplicate name throws SQLException. With save set, the name is also written through the
	 * reused insert statement and committed.
	 */
	void addTable(final String abbrev, final boolean save) throws SQLException {
		final String tableName = abbrev.toUpperCase();
		if (this.hasTable(tableName)) {
			throw new SQLException(decryptString("") + tableName
					+ decryptString("") + this.getName2());
		}
		ResultSet columns = this.getConnection().getMetaData().getColumns("",
				this.getName2(), tableName, "");
		Collection headings = new Vector();
		while (columns.next()) {
			headings.add(columns.getString(decryptString("")));
		}
		columns.close();
		this.tableColumns.put(tableName, headings);
		if (save) {
			if (this.insertStatement == null) {
				this.insertStatement = this.getConnection().prepareStatement(
						decryptString(""));
			}
			this.insertStatement.setString(1, tableName);
			this.insertStatement.execute();
			this.getConnection().commit();
		}
	}

	/**
	 * One part is returned unquoted, and no parts gives an empty string. The first two parts are
	 * joined and quoted as one, and a third part is quoted separately and appended; any further
	 * parts are ignored.
	 */
	String joinNames(String[] name) {
		StringBuffer result = new StringBuffer();
		if (name.length == 1) {
			return name[0];
		} else if (name.length > 1) {
			result.append(name[0]);
			if (result.length() > 0) {
				result.append("");
			}
			result.append(name[1]);
			result = new StringBuffer(this.quoteName(result.toString()));
			if (name.length > 2) {
				result.append("").append(this.quoteName(name[2]));
			}
		}
		return result.toString();
	}

	/**
	 * Opens a connection on this schema and attaches the listed additional
	 * schemas to it.
	 */
	SnpsXmlConnection openConnection(String schemaPath, final Properties extra,
			List schemas) throws SQLException {
		// When the caller states a mode, it must match this schema's read-only state, otherwise
		// the connection is refused with the expected mode in the message.
		if (extra.getProperty(decryptString("")) != null) {
			// the requested mode has to match the mode of the schema
			final boolean solNormal = XmlDataSourceRegistry.hasExpectedValue(extra);
			if (solNormal != this.isReadOnly()) {
				String expected = this.isReadOnly() ? decryptString("")
						: decryptString("");
				throw new SQLException(decryptString("") + expected + decryptString(""));
			}
		}
		SnpsXmlConnection c = this.createConnection(schemaPath, extra);
		// we will attach additional schemas to this connection
		if (schemas != null) {
			// Each additional schema gets its own Properties holding only one or two values copied
			// from the caller's.
			for (Iterator it = schemas.iterator(); it.hasNext();) {
				String schemaName = (String) it.next();
				Properties connectionPops = new Properties();
				if (extra.containsKey(decryptString(""))) {
					connectionPops
							.setProperty(
									decryptString(""),
									extra
											.getProperty(decryptString("")));
					if (extra
							.containsKey(decryptString(""))) {
						connectionPops
								.setProperty(
										decryptString(""),
										extra
												.getProperty(decryptString("")));
					}
				}
				XmlDataSource ds;
				try {
					Properties[] ps = SnpsXmlConnection.parseUrl(schemaName,
							connectionPops);
					if (ps == null) {
						c.close();
						throw new SQLException(decryptString("") + schemaPath
								+ "");
					}
					// Looked up or created in the registry, so a schema already open is shared
					// rather than opened twice.
					ds = this.getFactory().getOrCreate(schemaName,
							ps[0], ps[1]);
				} catch (SQLException e) {
					c.close();
					throw e;
				}
				// The link goes both ways: the connection lists the schema, and the schema counts
				// the connection in attachedConnections, which keeps isSoleOwner false until
				// removeConnection.
				c.getAdditionalSchemas().add(ds);
				ds.addConnection(c);
			}
		}
		return c;
	}

	private SnpsXmlConnection createConnection(String schemaPath,
			final Properties extra) throws SQLException {
		SnpsXmlConnection c = null;
		c = new SnpsXmlConnection(schemaPath, this, this.factory);
		return c;
	}

	/**
	 * Drops every registered table except those the sequence generator claims and one reserved
	 * name, quoting each name and closing each statement in a finally block.
	 */
	void dropAllTables() throws SQLException {
		Collection tableNames = new Vector();
		tableNames.addAll(this.getTableTrees());
		for (Iterator it = tableNames.iterator(); it.hasNext();) {
			String name = (String) it.next();
			boolean skip = false;
			if (this.getLockManager() != null) {
				skip = this.getLockManager().acceptsTable(name);
			}
			if (!skip && !name.equalsIgnoreCase(decryptString(""))) {
				Statement statement = this.getConnection().createStatement();
				try {
					statement.execute(decryptString("") + this.quoteName(name));
				} finally {
					statement.close();
				}
			}
		}
	}

	/**
	 * Tears the schema down: it flushes the cache, closes the sequence generator and drops the
	 * tables. It then notifies attached connections, unregisters itself and moves users to the
	 * default schema. The default schema cannot be closed.
	 */
	void close2() throws SQLException {
		if (this.closing) {
			return;
		}
		if (this.getName2().length() == 0) {
			throw new SQLException(decryptString(""));
		}
		this.getLogger().handle(new IntAttribute(decryptString(""), 1));
		this.closing = true;
		// cannot throw exception in close
		if (this.getSqlBuilder() != null) {
			// Writable schemas write pending changes first; failures are ignored so closing
			// continues.
			if (!this.isReadOnly()) {
				try {
					this.getSqlBuilder().reloadIfChanged(false, null);
				} catch (SnpsXmlException ex) {
				}
			}
			this.getSqlBuilder().deleteCache();
		}
		// With the setting on (the default), the generator is closed with true and the loaded and
		// marker tables are dropped; otherwise only the generator is closed, with false.
		if (PropertyUtils.getBoolean(this.getProperties(), decryptString(""), true)) {
			if (this.getLockManager() != null) {
				try {
					this.getLockManager().close(true);
				} catch (SQLException e) {
				}
			}
			if ((this.getDocumentLoader() != null)
					&& (this.getDocumentLoader().getQueryProcessor() != null)
					&& (this.getStorage() != null)) {
				this.getStorage().dropTables(this.getConnection(),
						this.getDocumentLoader().getQueryProcessor().getRoot());
			}
			if (this.pendingSync && this.getStorage() != null) {
				this.getLogger().handle(new IntAttribute(decryptString(""),
						2));
				this.getStorage().dropTable(this.getConnection(), pseudoTable);
				this.pendingSync = false;
			}
		} else if (this.getLockManager() != null) {
			try {
				this.getLockManager().close(false);
			} catch (SQLException e) {
			}
		}
		for (Iterator it = this.attachedConnections.iterator(); it.hasNext();) {
			((SnpsXmlConnection) it.next()).schemaDropped(this);
		}
		this.factory.entries.remove(this.getName2());
		// Looked up after this schema is unregistered, so connections are moved to the default
		// schema and never back to this one.
		XmlDataSource defaultSchema = this.factory.findByName("");
		setModified(false);
		// The loop runs over a copy, so it is unaffected if setSchema changes the collection.
		for (Iterator itr = new Vector(this.getConnections()).iterator(); itr
				.hasNext();) {
			((SnpsXmlConnection) itr.next()).setSchema(defaultSchema);
		}
		this.getConnection().close();
		// The shared static map is changed under its own lock.
		synchronized (SnpsXmlConnection.connections) {
			SnpsXmlConnection.connections.remove(this.getName2());
		}
		this.closing = false;
		this.closed = true;
	}

	private static String stripSection(final String xml) {
		int index1 = xml.indexOf(decryptString(""));
		if (index1 >= 0) {
			int index2 = xml.indexOf("", index1);
			if (index2 >= 0) {
				return xml.substring(0, index1)
						+ xml.substring(index2 + 1);
			}
		}
		return xml;
	}

	/**
	 * Writes the schema generated from the given XML to the schema location,
	 * unless the file exists and overwriting is off.
	 */
	private void writeSchemaFile(final String schemaLocation, final String xml,
			final boolean overwrite) throws SQLException {
		// Fails when neither a document nor a location is given. An existing file is kept unless
		// overwrite is set; otherwise a schema is generated from the document and written in its
		// place.
		if (xml == null && schemaLocation == null) {
			throw new SQLException(decryptString(""));
		}
		if (overwrite || !new File(schemaLocation).exists()) {
			if (xml == null) {
				throw new SQLException(decryptString(""));
			}
			// The old file is removed before writing so a failed write cannot leave stale content
			// behind.
			new File(schemaLocation).delete();
			OutputStream os = null;
			try {
				os = new FileOutputStream(schemaLocation);
			} catch (FileNotFoundException ex) {
				throw new SQLException(decryptString(""));
			}
			try {
				this.getLogger().handle(new IntAttribute(decryptString(""),
						1));
				final PrintStream printStream = new PrintStream(
						os);
				SchemaParser.printDtd(new InputSource(xml), printStream);
			} catch (Exception ex) {
				try {
					os.close();
				} catch (IOException ex2) {
				}
				new File(schemaLocation).delete();
				throw new SQLException(decryptString("") + ex.getClass().getName()
						+ decryptString("")
						+ ex.getMessage());
			}
			try {
				os.close();
			} catch (IOException ioe) {
				throw new SQLException(decryptString("")
						+ ioe.getMessage());
			}
		}
	}

	/**
	 * Returns names of all columns in the existing tables.
	 * 
	 * @return Set
	 **/
	Set allColumnNames() {
		// A HashSet, so a column name that appears in several tables is returned once.
		Set allNames = new HashSet();
		for (Iterator it = this.getTableTrees().iterator(); it.hasNext();) {
			allNames.addAll((Collection) this.tableColumns.get((String) it
					.next()));
		}
		return allNames;
	}

	/**
	 * Returns all table names valid for the current schema.
	 * 
	 * @return Set Set of String
	 */
	Set getTableTrees() {
		// Returns the live key set of tableColumns, so later additions and removals show through
		// it.
		return this.tableColumns.keySet();
	}

	Properties getProperties() {
		return this.properties;
	}

	Collection getConnections() {
		return connections;
	}

	int getMode() {
		return this.mode;
	}

	/**
	 * @param token
	 *            String
	 * @return XmlDataSource
	 */
	XmlDataSource resolveSchema(String[] token) {
		// first entry in the name can be the schema name
		XmlDataSource resolvedConnection = (token.length >= 1 && this
				.getFactory().containsName(token[0])) ? this.getFactory()
				.findByName(token[0])
				: this;
		return resolvedConnection;
	}

	/**
	 * Returns the table name the given name parts resolve to, or null if no
	 * such table exists.
	 * 
	 * @param token
	 *            String
	 * @return String
	 */
	String resolveTableName(String[] token) {
		// For parts ["S", "T"] with S registered, the result is "T" only if schema S has table T;
		// otherwise null.
		XmlDataSource target = this.resolveSchema(token);
		String resolution = target.resolveName(token);
		return (target.getTableTrees().contains(resolution)) ? resolution : null;
	}

	SequenceGenerator getLockManager() {
		return this.lockManager;
	}

	String getUserName() {
		return userName;
	}

	Dialect getStorage() {
		return this.storage;
	}

	/**
	 * Schema name.
	 * 
	 * @return String
	 */
	public String getName2() {
		return this.name;
	}

	/**
	 * @return RowWriter
	 */
	RowWriter getWriter() {
		return this.writer;
	}

	/**
	 * One part is the table itself. With two or more, the first part is skipped when it names a
	 * registered schema, so ["S", "T"] gives "T", but ["T", "C"] gives "T" when T is not a schema.
	 * No parts gives null.
	 */
	String resolveName(String[] token) {
		if (token.length == 1) {
			return token[0];
		} else if (token.length >= 2) {
			if (this.getFactory().containsName(token[0])) {
				return token[1];
			} else {
				return token[0];
			}
		} else {
			return null;
		}
	}

	TableDef getDocumentLoader() {
		return this.documentLoader;
	}

	/**
	 * @return Returns the logger.
	 */
	public Component getLogger() {
		return this.logger;
	}

	XmlFileCache getSqlBuilder() {
		return this.sqlBuilder;
	}

	String getPath() {
		return this.path;
	}

	SnpsXmlConnection getConnection() {
		return this.connection;
	}

	String getPassword() {
		return this.password;
	}

	private void initTables(Properties props) throws SQLException {
		try {
			this.getLogger().handle(new IntAttribute(decryptString(""),
					1));
			// Creating the marker table is attempted first; an SQLException is taken to mean it
			// already exists, which is the path for a database that already holds tables.
			this.getStorage().createTable(this.getConnection(), pseudoTable,
					false, true);
		} catch (SQLException ex) {
			// the pseudo table already exists
			this.getLogger().handle(new IntAttribute(decryptString(""),
					1));
			// On that path the marker table and every table listed by the query are registered
			// without being written again.
			Collection columns = new Vector();
			columns.add(decryptString(""));
			this.tableColumns.put(decryptString(""), columns);
			// scan the other tables too
			Statement s = this.getConnection().createStatement();
			try {
				ResultSet r2 = s
						.executeQuery(decryptString(""));
				while (r2.next()) {
					String tabName = r2.getString(1);
					if (!tabName
							.equalsIgnoreCase(decryptString("")))
					{
						this.addTable(tabName, false);
					}
				}
			} finally {
				s.close();
			}
		} catch (SequenceStateException ex) {
			throw new SQLException(decryptString("") + ex.getMessage());
		}
		// the pseudo table is dropped on close
		this.pendingSync = true;
	}

	boolean isCaseSensitive() {
		return this.caseSensitive;
	}

	private boolean isOwnsStorage() {
		return this.ownsStorage;
	}

	boolean hasTable(String tabName) {
		return this.getTableTrees().contains(tabName.toUpperCase());
	}

	boolean isFromFile() {
		return this.fromFile;
	}

	boolean isModified() {
		return this.modified;
	}

	boolean isReadOnly() {
		return this.readOnly;
	}

	/**
	 * Splits a qualified name into its parts and puts the schema name first
	 * when the first part is not a known schema.
	 * 
	 * @return String[]
	 */
	String[] splitNames(final String tabName) {
		// The name is first normalized by the registry and split at a separator. Unless the first
		// part is a known schema, this schema's name is put in front, so parts [T, C] become
		// [NAME, T, C]. An empty name gives an empty array.
		Vector columns = new Vector();
		String cleanName = this.qualifyName(tabName);
		for (int colStart = 0, colEnd = 0; colStart < cleanName.length(); colStart = colEnd + 1) {
			colEnd = cleanName.indexOf("", colStart);
			if (colEnd < 0) {
				columns.add(cleanName.substring(colStart));
				// Setting colStart to the length ends the loop after the last part.
				colEnd = colStart = cleanName.length();
			} else {
				columns.add(cleanName.substring(colStart, colEnd));
			}
		}
		if (columns.size() > 0
				&& !this.getFactory().containsName(
						(String) columns.get(0))) {
			columns.insertElementAt(this.getName2(), 0);
		}
		return (String[]) columns.toArray(new String[0]);
	}

	/**
	 * @return Properties
	 * @param propertyAddress
	 *            String
	 */
	static Properties loadProperties(String propertyAddress) throws SQLException {
		Properties properties = new Properties();
		// ResourceBundle.getBundle throws MissingResourceException, an unchecked exception, when
		// no bundle has that name.
		ResourceBundle bundle = ResourceBundle.getBundle(propertyAddress);
		for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
			String propertyName = (String) keys.nextElement();
			properties.setProperty(XmlDataSource
					.normalizePropertyName(propertyName), bundle
					.getString(propertyName));
		}
		return properties;
	}

	// this enables loading user properties stored with legacy keys
	private static String normalizePropertyName(String key) throws SQLException {
		// A case-insensitive match against the canonical names gives their exact spelling. The
		// legacy loop still runs afterwards, so a legacy match at index i returns propertyNames[i]
		// and wins. A key matching neither throws SQLException naming the key.
		boolean newProperty = true;
		String normalizedKey = null;
		for (int i = 0; i < propertyNames.length; i++) {
			if (key.equalsIgnoreCase(propertyNames[i])) {
				normalizedKey = propertyNames[i];
				newProperty = false;
				break;
			}
		}
		for (int i2 = 0; i2 < legacyPropertyNames.length; i2++) {
			if (key.equalsIgnoreCase(legacyPropertyNames[i2])) {
				return propertyNames[i2];
			}
		}
		if (newProperty) {
			throw new SQLException(decryptString("") + key);
		}
		return normalizedKey;
	}

	void detachConnection(SnpsXmlConnection connection) throws SQLException {
		// Matches by identity, so only the same connection object is removed.
		for (Iterator it = this.getConnections().iterator(); it.hasNext();) {
			if (it.next() == connection) {
				// Detaching the schema's own connection first writes pending changes, ignoring
				// failures, and closes the two reused statements.
				if (connection == this.getConnection()) {
					if (this.getSqlBuilder() != null) {
						try {
							this.getSqlBuilder().reloadIfChanged(false, null);
						} catch (SnpsXmlException ex) {
						}
					}
					// dispose implicit statements
					if (this.insertStatement != null) {
						this.insertStatement.close();
					}
					if (this.deleteStatement != null) {
						this.deleteStatement.close();
					}
				}
				// the connection is only removed from the container
				it.remove();
				break;
			}
		}
		// If one connection is left and none is attached, a schema that owns its storage is
		// closed; otherwise a writable schema only drops its cache.
		if (this.isSoleOwner()) {
			if (this.isOwnsStorage()) {
				// close the schema as no other connection is attached to it
				this.close2();
				return;
			}
			if (this.getSqlBuilder() != null && !this.isReadOnly()) {
				this.getSqlBuilder().deleteCache();
			}
		}
	}

	/**
	 * The name is upper-cased and the table unregistered; with drop set, except for the reserved
	 * name, its entry is also deleted through the reused statement and committed. An unknown table
	 * throws SQLException.
	 */
	void dropTable(String abbrev, boolean drop) throws SQLException {
		abbrev = abbrev.toUpperCase();
		if (this.hasTable(abbrev)) {
			this.tableColumns.remove(abbrev);
			if (drop && !abbrev.equalsIgnoreCase(decryptString(""))) {
				if (this.deleteStatement == null) {
					this.deleteStatement = this.getConnection()
							.prepareStatement(decryptString(""));
				}
				this.deleteStatement.setString(1, abbrev);
				this.deleteStatement.execute();
				this.getConnection().commit();
			}
		} else {
			throw new SQLException(decryptString("") + abbrev
					+ decryptString("") + this.getName2());
		}
	}

	void markModified() {
		this.setModified(true);
	}

	void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	private void setProperties(Properties properties) {
		this.properties = properties;
	}

	private void setMode(int mode) {
		this.mode = mode;
	}

	private void setOwnsStorage(boolean ownsStorage) {
		this.ownsStorage = ownsStorage;
	}

	private void setLockManager(SequenceGenerator lockManager) {
		this.lockManager = lockManager;
	}

	private void setFromFile(boolean fromFile) {
		this.fromFile = fromFile;
	}

	private void setUserName(String userName) {
		this.userName = userName;
	}

	private void setStorage(Dialect storage) {
		this.storage = storage;
	}

	private void setName(String name) {
		// Every lookup key built from the name (registry entries, metadata patterns) is therefore
		// upper case.
		this.name = name.toUpperCase();
	}

	private void setWriter(RowWriter writer) {
		this.writer = writer;
	}

	private void setDocumentLoader(TableDef documentLoader) {
		this.documentLoader = documentLoader;
	}

	/**
	 * @param logger
	 *            The logger to set.
	 */
	private void setLogger(Component logger) {
		this.logger = logger;
	}

	private void setSqlBuilder(XmlFileCache sqlBuilder) {
		this.sqlBuilder = sqlBuilder;
	}

	private void setPath(String path) {
		this.path = path;
	}

	private void setConnection(SnpsXmlConnection connection) {
		this.connection = connection;
	}

	private void setPassword(String password) {
		this.password = password;
	}

	void setModified(boolean modified) {
		this.modified = modified;
	}

	void setReadOnly(boolean readOnly) throws SQLException {
		// The default schema and a schema without an XmlFileCache can only be read-only; making
		// either writable throws.
		if (!readOnly && this.getName2().length() == 0) {
			throw new SQLException(decryptString(""));
		}
		if (!readOnly && this.getSqlBuilder() == null) {
			throw new SQLException(decryptString("") + this.getName2()
					+ decryptString(""));
		}
		this.readOnly = readOnly;
	}

	void performAction(final int command, boolean ignore, String user)
			throws SQLException, SnpsXmlException {
		if (this.getSqlBuilder() != null) {
			// 0 loads, 1 saves and 2 reloads if changed. For 2 a failure is swallowed when ignore
			// is set; other command values, or a missing cache, do nothing.
			switch (command) {
			case 0:
				this.getSqlBuilder().load(user);
				break;
			case 1:
				this.getSqlBuilder().save();
				break;
			case 2:
				try {
					this.getSqlBuilder().reloadIfChanged(true, user);
				} catch (SnpsXmlException ex) {
					if (!ignore) {
						throw ex;
					}
				}
				break;
			}
		}
	}

	/**
	 * Returns false for a table not in tableCache. A known table must have the same column count
	 * and every incoming column by upper-case name: cached A,B against incoming A,C fails on C,
	 * and incoming A alone fails on the count.
	 */
	public boolean accepts(ComponentTree tree) throws SequenceException {
		boolean alreadyThere = false;
		ComponentTree myTree = (ComponentTree) this.tableCache.get(tree
				.getName().toUpperCase());
		if (myTree != null) {
			alreadyThere = true;
			if (myTree.getSortedPages().size() != tree.getSortedPages().size())
			{
				throw new SequenceException(decryptString("")
						+ myTree.getName() + decryptString(""));
			} else {
				for (Iterator it = tree.getSortedPages().iterator(); it
						.hasNext();) {
					Cell branch = (Cell) it.next();
					if (myTree.getPage(branch.getName().toUpperCase()) == null) {
						throw new SequenceException(decryptString("")
								+ branch.getName() + decryptString("")
								+ myTree.getName() + decryptString(""));
					}
				}
			}
		}
		return alreadyThere;
	}

	/**
	 * Passes the loaded tables to the writer and resets the lock manager.
	 */
	void flush() throws SQLException {
		// Rows of the loaded tables are deleted through the writer before the sequence generator
		// is reset.
		if (this.getDocumentLoader() != null) {
			this.writer.deleteRows(this.getDocumentLoader().getQueryProcessor()
					.getRoot());
		}
		this.getLockManager().reset();
	}

	String qualifyName(String name) {
		// The registry applies the case rule, so results depend on isCaseSensitive.
		return this.getFactory().normalizeName(name, this.isCaseSensitive());
	}

	boolean isVerbose() {
		return this.verbose;
	}

	private void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	boolean isStrict() {
		return this.strict;
	}

	private void setStrict(boolean strict) {
		this.strict = strict;
	}

	String getEncoding() {
		return encoding;
	}

	private void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	int getTimeout() {
		return this.timeout;
	}

	private void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	boolean isInTransaction() {
		return this.inTransaction;
	}

	private void setInTransaction(boolean inTransaction) {
		this.inTransaction = inTransaction;
	}

	/**
	 * @return the factory
	 */
	public XmlDataSourceRegistry getFactory() {
		return this.factory;
	}

	/**
	 * @param factory
	 *            the factory to set
	 */
	public void setFactory(XmlDataSourceRegistry factory) {
		this.factory = factory;
	}

	/**
	 * Removes the connection from the attached connections and closes the
	 * schema if it owns the storage and no other connection is left.
	 */
	public void removeConnection(SnpsXmlConnection connection)
			throws SQLException {
		// If this leaves the schema owning its storage with a single connection and nothing
		// attached, the schema closes itself.
		this.attachedConnections.remove(connection);
		if (this.isOwnsStorage() && this.isSoleOwner()) {
			this.close2();
		}
	}

	public void addConnection(SnpsXmlConnection connection) {
		this.attachedConnections.add(connection);
	}

	/**
	 * True iff none other connection is attached to the schema.
	 * 
	 * @return boolean
	 */
	public boolean isSoleOwner() {
		// True only when no connection is attached as an additional schema and exactly one
		// connection uses it directly, typically just the internal one.
		return (this.attachedConnections.isEmpty() && this.getConnections()
				.size() == 1) ? true : false;
	}

	/**
	 * Returns true if the schema has been closed.
	 * 
	 * @return boolean
	 */
	public boolean isClosed() {
		return this.closed;
	}

	/**
	 * XORs each character with one of five fixed values chosen by its position modulo 5, so
	 * positions 0, 5 and 10 share a value. Applying it twice returns the input, and the length
	 * never changes.
	 */
	private static String decryptString(String key) {
		char[] ret = key.toCharArray();
		int rl = ret.length;
		for (int i = 0; i < rl; i++) {
			int c = i % 5;
			ret[i] = (char) (ret[i] ^ (c == 0 ? 31
					: (c == 1 ? 94 : (c == 2 ? 118 : (c == 3 ? 95 : 13)))));
		}
		return new String(ret);
	}

}// eof class XmlDataSource
