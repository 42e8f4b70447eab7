/*
 * Implements a JDBC Connection over XML data by wrapping a delegate connection, opened from the
 * current XmlDataSource's properties, and preprocessing every SQL string before it reaches that
 * delegate. prepareStatement and processSql first run normalizeSql: splitSchemas records table
 * entries, rewriteSql prefixes table names with the schema name, and identifiers are then
 * qualified. The result goes to SyntaxParser, and executeCommand runs any driver-level command
 * against the XmlDataSourceRegistry. The current schema and parsedEntries are per-connection
 * state: setSchema keeps the schema's connection list in step, and handleCommand uses the entries
 * left by the latest normalizeSql call. A static map keeps one connection per physical schema for
 * writeStream, and parseUrl turns a driver URL into property sets.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.catalog.WrappedRegistryFactory;
import com.torrorix.jdbc.driver.xml.parse.DefaultValueConverter;
import com.torrorix.jdbc.driver.xml.parser.tools.XmlParserTool;
import com.torrorix.xmlfifth.db.ConnectionFactory;
import com.torrorix.xmlfourth.reflect.XmlStringUtils;
import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.attribute.IntAttribute;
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

public class SnpsXmlConnection extends DelegatingConnection {
	private static final String EMPTY = "";

	/**
	 * Schema this connection currently works in; setSchema is the only writer, so changing it
	 * always detaches from the old schema and attaches to the new one.
	 */
	private XmlDataSource schema;

	private String url;

	/**
	 * Entries of the form {XmlDataSource, table name, Integer flag} from the last splitSchemas
	 * call. Flag 0 marks a non-reverse keyword; normalizeSql replaces this collection and
	 * handleCommand reads it.
	 */
	private Collection parsedEntries = new Vector();

	/**
	 * Further schemas linked to this connection; close detaches from each of them and
	 * schemaDropped removes one.
	 */
	private Collection additionalSchemas = new ArrayList();

	private XmlDataSourceRegistry registry;

	/**
	 * Static, shared by all instances: physical schema name mapped to the connection that
	 * writeStream reuses for it.
	 */
	static Map connections = new HashMap();

	/**
	 * Four rows of keyword sequences for handleCommand: the first word of a row must match the
	 * first SQL word and the rest must match the following words in order. The rows hold one, two,
	 * two and one words.
	 */
	private static Object[] commandTable = new Object[] { new String[] { decodeString(EMPTY) }, new String[] { decodeString(EMPTY), decodeString(EMPTY) },
			new String[] { decodeString(EMPTY), decodeString(EMPTY) }, new String[] { decodeString(EMPTY) } };

	public static final String DEFAULT_PROTOCOL = EMPTY;

	public static final int DEFAULT_TYPE = 0;

	public static final String DEFAULT_SCHEMA = EMPTY;

	public static final String DEFAULT_PATH = EMPTY;

	public static String DEFAULT_SOURCE = decodeString(EMPTY);

	/**
	 * One row of {URL prefix, type}; parseUrl checks the URL against each row's prefix and takes
	 * the first one that starts the URL.
	 */
	private static final Object[][] prefixTable = new Object[][] { { decodeString(EMPTY), new Integer(DEFAULT_TYPE) } };

	static final String KEY_USER = EMPTY;

	static final String KEY_PASSWORD = EMPTY;

	static final String KEY_SCHEMA = EMPTY;

	static final String KEY_URL = EMPTY;

	static final String KEY_FILE = EMPTY;

	static final String KEY_ENCODING = EMPTY;

	static final String KEY_VALIDATE = EMPTY;

	static final String KEY_TIMEOUT = EMPTY;

	static final String KEY_CHARSET = EMPTY;

	static final String KEY_LOCALE = EMPTY;

	static final String KEY_MODE = EMPTY;

	static final String KEY_CACHE = EMPTY;

	static final String KEY_LOG = EMPTY;

	static final String KEY_TRACE = EMPTY;

	static final String KEY_PREFIX = EMPTY;

	static final String KEY_SUFFIX = EMPTY;

	static final String KEY_ROOT = EMPTY;

	static final String KEY_NAMESPACE = EMPTY;

	static final String KEY_ALIAS = EMPTY;

	static final String KEY_FILTER = EMPTY;

	static final String KEY_ORDER = EMPTY;

	static final String KEY_LIMIT = EMPTY;

	static final String KEY_OFFSET = EMPTY;

	/**
	 * Maps a lower-cased URL option key to the property name parseUrl stores its value under; keys
	 * not found here must carry the extra-property prefix or parseUrl rejects them.
	 */
	static final Map propertyAliases = new HashMap();

	static final String KEY_DATA = EMPTY;

	private static final String PREFIX_SEPARATOR = EMPTY;

	private static final String VALUE_TRUE = EMPTY;

	private static final String VALUE_FALSE = EMPTY;

	public static final String PROPERTY_PREFIX = EMPTY;

	public static final String SQL_KEYWORD_FROM = EMPTY;

	public static final String SQL_KEYWORD_WHERE = EMPTY;

	static {
		propertyAliases.put(EMPTY, decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(EMPTY, decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(EMPTY, decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
		propertyAliases.put(decodeString(EMPTY), decodeString(EMPTY));
	}

	/**
	 * The schema must be non-null here because its properties open the delegate, and setSchema
	 * registers this connection with it before the delegate exists.
	 */
	SnpsXmlConnection(String url, XmlDataSource schema, XmlDataSourceRegistry registry) throws SQLException {
		super(null);
		setUrl(url);
		setSchema(schema);
		this.registry = registry;
		setDelegate(ConnectionFactory.openConnection(schema.getProperties(), DEFAULT_SOURCE));
		// Auto-commit is switched off on the delegate, so changes wait for commit; this
		// connection's commit only forwards when getAutoCommit is false.
		if (getDelegate().getAutoCommit()) {
			getDelegate().setAutoCommit(false);
		}
	}

	/**
	 * Each entry is an Object[] built by splitSchemas; a flag of 0 asks applySetting to add the
	 * table, any other flag asks it to drop the table.
	 */
	private void applySettings(Collection c) throws SQLException {
		for (Iterator it = c.iterator(); it.hasNext();) {
			Object[] entry = (Object[]) it.next();
			applySetting((XmlDataSource) entry[0], (String) entry[1], ((Integer) entry[2]).intValue() == 0);
		}
	}

	private void applySetting(XmlDataSource xmlSchema, String name, boolean add) throws SQLException {
		if (add) {
			xmlSchema.addTable(name, true);
			if (Config.debugFlag == 0) {
				return;
			}
		}
		xmlSchema.dropTable(name, true);
	}

	// Prefixes the table names found after the recognised keywords with the current schema name.
	private String rewriteSql(String sql) throws SQLException {
		StringBuffer newSql = new StringBuffer();
		if (XmlStringUtils.nullToEmpty(sql).length() > 0) {
			StringTokenizer tokenizer = new StringTokenizer(sql, decodeString(EMPTY), true);
			int stage = 0;
			boolean inString = false;
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				boolean handled = false;
				// Single-character delimiter tokens never move the state machine, so the
				// whitespace or punctuation between keywords does not reset a match.
				if (token.length() != 1 || decodeString(EMPTY).indexOf(token) < 0) {
					if (!inString) {
						switch (stage) {
						case 0:
							if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0 || token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
								stage = 1;
							} else if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
								stage = 3;
							}
							break;
						case 1:
							if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
								stage = 2;
							} else {
								stage = 0;
							}
							break;
						case 2: {
							// Metadata is fetched per rewritten token to learn the identifier
							// quote string. With schema name S and a token of length 3 that starts
							// with the quote, characters 1 to 1 are kept and the result is quote +
							// S + separator + inner text + quote.
							String quote = getMetaData().getIdentifierQuoteString();
							if (token.startsWith(quote)) {
								newSql.append(quote + getSchema().getName2() + PREFIX_SEPARATOR + token.substring(1, token.length() - 1) + quote);
							} else {
								newSql.append(getSchema().getName2() + PREFIX_SEPARATOR + token);
							}
							handled = true;
							stage = 0;
							break;
						}
						case 3:
							if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
								stage = 4;
							} else {
								stage = 0;
							}
							break;
						case 4:
							stage = 5;
							break;
						case 5:
							if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0 || token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
								stage = 6;
							} else {
								stage = 0;
							}
							break;
						case 6:
							if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
								stage = 2;
							} else {
								stage = 0;
							}
							break;
						default:
							break;
						}
					}
				} else if (token.equals(EMPTY)) {
					inString = !inString;
				}
				if (!handled) {
					newSql.append(token);
				}
			}
		}
		return newSql.toString();
	}

	/**
	 * Returns at once if already closed, so a second close does not detach again. The schemas are
	 * detached before super.close closes the delegate.
	 */
	public void close() throws SQLException {
		if (isClosed()) {
			return;
		}
		for (Iterator name = additionalSchemas.iterator(); name.hasNext();) {
			((XmlDataSource) name.next()).removeConnection(this);
		}
		getSchema().detachConnection(this);
		super.close();
	}

	public void commit() throws SQLException {
		if (!getAutoCommit()) {
			super.commit();
		}
	}

	private Properties buildConnectionProperties(XmlOptions command) throws SQLException {
		// Builds the properties for a new schema from a parsed command's options, copying only the
		// options that are present.
		Properties newProperties = new Properties();
		String newUrl = command.getProperties().getProperty(decodeString(EMPTY));
		String tmpUrl = command.getProperties().getProperty(decodeString(EMPTY));
		if (newUrl != null) {
			newProperties.setProperty(decodeString(EMPTY), newUrl);
		} else if (tmpUrl == null) {
			tmpUrl = EMPTY;
		}
		String name = command.getProperties().getProperty(decodeString(EMPTY));
		// Without an explicit name, the name is taken from the new URL through
		// XmlDataSourceRegistry.extractPrefix.
		if (name == null && newUrl != null) {
			name = XmlDataSourceRegistry.extractPrefix(newUrl);
		}
		XmlDataSource closingSchema = registry.findByName(name);
		// A registered schema with the same name is closed only if the command carries the
		// matching option; otherwise the command fails rather than replacing it.
		if (closingSchema != null) {
			if (command.getProperties().getProperty(decodeString(EMPTY)) != null) {
				closingSchema.close2();
			} else {
				throw new SQLException(decodeString(EMPTY) + name + decodeString(EMPTY));
			}
		}
		if (name != null) {
			newProperties.setProperty(decodeString(EMPTY), name);
		}
		if (command.getProperties().getProperty(decodeString(EMPTY)) != null) {
			newProperties.setProperty(decodeString(EMPTY), decodeString(EMPTY));
		}
		String typ = command.getProperties().getProperty(decodeString(EMPTY));
		if (typ != null) {
			newProperties.setProperty(decodeString(EMPTY), typ);
		}
		if (tmpUrl != null) {
			newProperties.setProperty(decodeString(EMPTY), decodeString(EMPTY));
		}
		typ = command.getProperties().getProperty(decodeString(EMPTY));
		if (typ != null) {
			newProperties.setProperty(decodeString(EMPTY), typ);
		}
		typ = command.getProperties().getProperty(decodeString(EMPTY));
		if (typ != null) {
			newProperties.setProperty(decodeString(EMPTY), typ);
		}
		if (command.getProperties().getProperty(decodeString(EMPTY)) != null) {
			newProperties.setProperty(decodeString(EMPTY), command.getProperties().getProperty(decodeString(EMPTY)));
		}
		return newProperties;
	}

	public Statement createStatement() throws SQLException {
		return new XmlStatement(getDelegate().createStatement(), this);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return new XmlStatement(getDelegate().createStatement(resultSetType, resultSetConcurrency), this);
	}

	public void fillStream(OutputStream target) throws SQLException {
		fillStream(target, false);
	}

	public void fillStream(OutputStream target, boolean strict) throws SQLException {
		XmlFileCache.writeToStream(getSchema().getDocumentLoader(), target, strict, decodeString(EMPTY), decodeString(EMPTY), getSchema().isStrict(), false, new DefaultValueConverter());
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return new XmlDatabaseMetaData(this, getDelegate().getMetaData(), registry);
	}

	protected XmlDataSource getSchema() {
		return this.schema;
	}

	protected ContextHolder getXmlEngine() {
		return getSchema().getLogger();
	}

	String getUrl() {
		return this.url;
	}

	XmlOptions findCommand(String sql) {
		return SyntaxParser.parseString(sql);
	}

	/**
	 * Flag -1 reports the parse label as an SQLException, and flag 1 dispatches on the command
	 * kind. Every recognised kind ends by throwing NotHandledException instead of returning. Only
	 * an unknown kind or any other flag returns normally, which lets processSql hand the SQL back
	 * to its caller. Each kind first adds an IntAttribute with value 4 to the schema's logger.
	 */
	void executeCommand(XmlOptions preparedSql) throws SQLException, NotHandledException {
		switch (preparedSql.getFlags()) {
		case -1:
			throw new SQLException(preparedSql.getLabel());
		case 1:
			switch (preparedSql.getKind()) {
			case 0: {
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				String tmpAlias = preparedSql.getProperties().getProperty(decodeString(EMPTY));
				XmlDataSource schemaToClose;
				if (tmpAlias == null) {
					schemaToClose = getSchema();
				} else {
					schemaToClose = registry.findByName(tmpAlias);
					if (schemaToClose == null) {
						throw new SQLException(decodeString(EMPTY) + tmpAlias);
					}
				}
				// Switching away first detaches this connection from the schema, so it is no
				// longer attached when isSoleOwner is asked below. The schema is closed only when
				// it is still open and that check passes.
				if (schemaToClose == getSchema()) {
					setSchema(registry.findByName(EMPTY));
				}
				if (!schemaToClose.isClosed()) {
					if (schemaToClose.isSoleOwner()) {
						schemaToClose.close2();
					} else {
						throw new SQLException(decodeString(EMPTY) + schemaToClose.getName2() + decodeString(EMPTY));
					}
				}
				throw new NotHandledException();
			}
			// Requires an alias naming a registered schema and makes it the current schema;
			// setSchema is skipped when it already is.
			case 1: {
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				String tmpAlias = preparedSql.getProperties().getProperty(decodeString(EMPTY));
				if (tmpAlias == null) {
					throw new SQLException(decodeString(EMPTY));
				}
				XmlDataSource s = registry.findByName(tmpAlias);
				if (s == null) {
					throw new SQLException(decodeString(EMPTY) + tmpAlias);
				}
				if ((s != getSchema())) {
					setSchema(s);
				}
				throw new NotHandledException();
			}
			case 2: {
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				// The action code is 1 or 0 depending on which of two options is present, checked
				// in that order, and 2 when neither is.
				int action;
				if (preparedSql.getProperties().getProperty(decodeString(EMPTY)) != null) {
					action = 1;
				} else if (preparedSql.getProperties().getProperty(decodeString(EMPTY)) != null) {
					action = 0;
				} else {
					action = 2;
				}
				// The collection only ever holds one name: the alias if given, else the current
				// schema's name.
				Collection schemas = new Vector();
				String tmpAlias = preparedSql.getProperties().getProperty(decodeString(EMPTY));
				if (tmpAlias == null) {
					schemas.add(getSchema().getName2());
				} else {
					schemas.add(tmpAlias);
				}
				boolean strict = preparedSql.getProperties().getProperty(decodeString(EMPTY)) != null;
				String schemaErrorName = EMPTY;
				// Pending delegate work is committed before the schema action runs. A
				// SchemaException is turned into an SQLException naming the schema being
				// processed.
				this.commit();
				try {
					for (Iterator it = schemas.iterator(); it.hasNext();) {
						schemaErrorName = (String) it.next();
						XmlDataSource target = registry.findByName(schemaErrorName);
						if (target == null) {
							throw new SQLException(decodeString(EMPTY) + schemaErrorName + decodeString(EMPTY));
						}
						target.performAction(action, strict, preparedSql.getProperties().getProperty(decodeString(EMPTY), null));
					}
				} catch (SchemaException e) {
					throw new SQLException(decodeString(EMPTY) + schemaErrorName);
				}
				throw new NotHandledException();
			}
			case 3:
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				// The option read here must be present, because equals is called on its value
				// directly; the schema becomes read-only when it equals the expected text.
				getSchema().setReadOnly(preparedSql.getProperties().getProperty(decodeString(EMPTY)).equals(decodeString(EMPTY)));
				throw new NotHandledException();
			case 4: {
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				if (preparedSql.getProperties().getProperty(decodeString(EMPTY)) == null) {
					throw new SQLException(decodeString(EMPTY));
				}
				if (preparedSql.getProperties().getProperty(decodeString(EMPTY)) != null) {
					XmlFileCache.deleteFile(preparedSql.getProperties().getProperty(decodeString(EMPTY)));
				}
				// Without the file option a new schema is registered from
				// buildConnectionProperties. With it, the file is loaded into the current schema,
				// or into the schema named by the alias option when that option is given.
				if (preparedSql.getProperties().getProperty(decodeString(EMPTY)) == null) {
					Properties p = buildConnectionProperties(preparedSql);
					registry.getOrCreate(decodeString(EMPTY), p, new Properties());
				} else {
					XmlDataSource s = getSchema();
					if (preparedSql.getProperties().getProperty(decodeString(EMPTY)) != null) {
						s = registry.findByName(preparedSql.getProperties().getProperty(decodeString(EMPTY)));
					}
					XmlFileCache.loadFile(preparedSql.getProperties().getProperty(decodeString(EMPTY)), s.getDocumentLoader(), this, preparedSql.getProperties().getProperty(decodeString(EMPTY), null), getXmlEngine(),
							s.getDocumentLoader().getContext(), new WrappedRegistryFactory().create());
				}
				throw new NotHandledException();
			}
			case 5: {
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				// Registers a new schema from the command's options; one derived property must be
				// set or the command fails before anything is created.
				Properties p = buildConnectionProperties(preparedSql);
				if (p.getProperty(decodeString(EMPTY)) == null) {
					throw new SQLException(decodeString(EMPTY));
				}
				registry.getOrCreate(decodeString(EMPTY), p, new Properties());
				throw new NotHandledException();
			}
			// Kinds 6, 7 and 13 all write a schema's document to a file. Kind 7 and kind 13 each
			// set their own boolean flag in the writeFile call.
			case 6:
			case 7:
			case 13: {
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				XmlDataSource tmpSchema = getSchema();
				String tmpAlias = preparedSql.getProperties().getProperty(decodeString(EMPTY));
				if (tmpAlias != null) {
					tmpSchema = registry.findByName(tmpAlias);
				}
				if (tmpSchema == null) {
					throw new SQLException(decodeString(EMPTY) + tmpAlias);
				}
				String tmpName = tmpSchema.getName2();
				TableDef docLoader = tmpSchema.getDocumentLoader();
				if (docLoader == null) {
					throw new SQLException(decodeString(EMPTY));
				}
				tmpAlias = preparedSql.getProperties().getProperty(decodeString(EMPTY));
				if (tmpAlias != null) {
					// A table option must start with the schema name plus separator and have at
					// least one more character. With name S of length 1, the first 2 characters
					// must equal S + separator, and the remainder after index 2 is kept.
					if ((tmpAlias.length() > tmpName.length() + 1) && tmpAlias.substring(0, tmpName.length() + 1).equals(tmpName + PREFIX_SEPARATOR)) {
						tmpAlias = tmpAlias.substring(tmpName.length() + 1);
					} else {
						throw new SQLException(decodeString(EMPTY) + tmpAlias);
					}
				}
				tmpName = preparedSql.getProperties().getProperty(decodeString(EMPTY));
				if (tmpName == null) {
					throw new SQLException(decodeString(EMPTY));
				}
				// User name and password default to the schema's own credentials when the command
				// omits them.
				String userName = preparedSql.getProperties().getProperty(decodeString(EMPTY), tmpSchema.getUserName());
				String password = preparedSql.getProperties().getProperty(decodeString(EMPTY), tmpSchema.getPassword());
				// Strict mode is forced on when its option key is present; otherwise the schema's
				// own strict setting is used.
				XmlFileCache.writeFile(docLoader, tmpName, preparedSql.getKind() == 7,
						userName, password, getXmlEngine(), preparedSql.getProperties().containsKey(decodeString(EMPTY)) ? true : tmpSchema.isStrict(),
						preparedSql.getKind() == 13, docLoader.getContext());
				throw new NotHandledException();
			}
			case 8: {
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				String tmpAlias = preparedSql.getProperties().getProperty(decodeString(EMPTY));
				if (tmpAlias == null) {
					getSchema().flush();
				} else {
					XmlDataSource schema = registry.findByName(tmpAlias);
					if (schema == null) {
						throw new SQLException(decodeString(EMPTY) + tmpAlias);
					}
					schema.flush();
				}
				throw new NotHandledException();
			}
			case 9:
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				XmlFileCache.deleteFile(preparedSql.getProperties().getProperty(decodeString(EMPTY)));
				throw new NotHandledException();
			case 10:
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				// prepareRefresh runs before refresh, both on the root context of the current
				// schema's document.
				getSchema().getStorage().prepareRefresh(this, getSchema().getDocumentLoader().getRoot().getRootContext());
				getSchema().getStorage().refresh(this, getSchema().getDocumentLoader().getRoot().getRootContext());
				throw new NotHandledException();
			case 11:
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				// prepareRelease runs before release, both on the same root context.
				getSchema().getStorage().prepareRelease(this, getSchema().getDocumentLoader().getRoot().getRootContext());
				getSchema().getStorage().release(this, getSchema().getDocumentLoader().getRoot().getRootContext());
				throw new NotHandledException();
			case 12:
				getXmlEngine().addAttribute(new IntAttribute(decodeString(EMPTY), 4));
				try {
					boolean firstOff = preparedSql.getProperties().containsKey(decodeString(EMPTY));
					boolean firstOn = preparedSql.getProperties().containsKey(decodeString(EMPTY));
					boolean secondOn = preparedSql.getProperties().containsKey(decodeString(EMPTY));
					boolean secondOff = preparedSql.getProperties().containsKey(decodeString(EMPTY));
					boolean thirdOff = preparedSql.getProperties().containsKey(decodeString(EMPTY));
					boolean thirdOn = preparedSql.getProperties().containsKey(decodeString(EMPTY));
					// each pair of options excludes each other
					if (firstOff && firstOn || thirdOff && thirdOn || secondOn && secondOff) {
						throw new SQLException(decodeString(EMPTY));
					}
					// Without an explicit file, the current schema's SQL builder must supply a
					// non-empty file path or validation fails.
					String fileName = preparedSql.getProperties().getProperty(decodeString(EMPTY));
					if (fileName == null) {
						if (getSchema().getSqlBuilder() == null || XmlStringUtils.nullToEmpty(getSchema().getSqlBuilder().getFilePath()).length() == 0) {
							throw new SQLException(decodeString(EMPTY));
						}
						fileName = getSchema().getSqlBuilder().getFilePath();
					}
					new ValidateXMLFile(secondOn, firstOn, thirdOn, preparedSql.getProperties().containsKey(decodeString(EMPTY))).validateXMLFile(fileName);
				} catch (SAXNotRecognizedException saxnre) {
					throw new SQLException(decodeString(EMPTY) + saxnre.getClass().getName() + decodeString(EMPTY) + saxnre.getMessage());
				} catch (SAXNotSupportedException saxnse) {
					throw new SQLException(decodeString(EMPTY) + saxnse.getClass().getName() + decodeString(EMPTY) + saxnse.getMessage());
				} catch (ParserConfigurationException pce) {
					throw new SQLException(decodeString(EMPTY) + pce.getClass().getName() + decodeString(EMPTY) + pce.getMessage());
				} catch (SAXException se) {
					throw new SQLException(decodeString(EMPTY) + se.getClass().getName() + decodeString(EMPTY) + se.getMessage());
				} catch (IOException ie) {
					throw new SQLException(decodeString(EMPTY) + ie.getClass().getName() + decodeString(EMPTY) + ie.getMessage());
				}
				throw new NotHandledException();

			default:
				return;
			}
		default:
			return;
		}
	}

	/**
	 * True only for an entry with flag 0 whose schema name and table name equal names[0] and
	 * names[1]; names must hold at least two elements.
	 */
	private boolean containsEntry(Collection queue, String[] names) {
		for (Iterator it = queue.iterator(); it.hasNext();) {
			Object[] entry = (Object[]) it.next();
			if (((XmlDataSource) entry[0]).getName2().equals(names[0]) && ((String) entry[1]).equals(names[1])
					&& ((Integer) entry[2]).intValue() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike rewriteSql, delimiters are dropped here, so only words drive the stages. Either of
	 * two opening keywords leads to stage 1 and sets reverse. A following keyword leads to stage
	 * 2, where the next token is split, resolved to a schema and a table name, and recorded with
	 * flag 1 if reverse, else 0.
	 */
	private Vector splitSchemas(String sql) {
		Vector entries = new Vector();
		if (XmlStringUtils.nullToEmpty(sql).length() > 0) {
			StringTokenizer tokenizer = new StringTokenizer(sql, decodeString(EMPTY));
			int stage = 0;
			boolean reverse = false;
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				switch (stage) {
				case 0:
					if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
						stage = 1;
						reverse = false;
					} else if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
						stage = 1;
						reverse = true;
					} else {
						stage = 0;
					}
					break;
				case 1:
					if (token.compareToIgnoreCase(decodeString(EMPTY)) == 0) {
						stage = 2;
					} else {
						stage = 0;
					}
					break;
				case 2:
					stage = 0;
					String[] names = getSchema().splitNames(token);
					XmlDataSource schema = getSchema().resolveSchema(names);
					String name = getSchema().resolveName(names);
					entries.add(new Object[] { schema, name, new Integer(reverse ? 1 : 0) });
					break;
				default:
					break;
				}
			}
		}
		return entries;
	}

	/**
	 * The entries are taken from the SQL before rewriteSql changes it. The rewritten SQL is then
	 * re-tokenized so that each identifier outside string text can be replaced by its qualified
	 * joined form.
	 */
	String normalizeSql(String sql) throws SQLException {
		parsedEntries = splitSchemas(sql);
		sql = rewriteSql(sql);
		StringTokenizer tokenizer = new StringTokenizer(sql, decodeString(EMPTY), true);
		StringBuffer newSql = new StringBuffer();
		boolean inString = false;
		while (tokenizer.hasMoreTokens()) {
			String buffered = tokenizer.nextToken();
			if (buffered.equals(EMPTY)) {
				inString = !inString;
			}
			String stringDelimiter = EMPTY;
			// The gathered text was read while inString had just been set, so it is emitted
			// unchanged, wrapped in stringDelimiter on both sides.
			if (buffered.equals(EMPTY)) {
				// gather the enclosed tokens up to the closing delimiter
				stringDelimiter = EMPTY;
				buffered = EMPTY;
				while (tokenizer.hasMoreTokens()) {
					String currentToken = tokenizer.nextToken();
					if (currentToken.equals(EMPTY)) {
						break;
					}
					buffered += currentToken;
				}
			}
			if (buffered.trim().length() > 0 && !inString) {
				String[] names = getSchema().splitNames(buffered);
				String qualified = getSchema().joinNames(names);
				// Qualification applies when the registry allows the names or a flag-0 entry
				// matches them. A single name also qualifies when the schema is case-sensitive and
				// the registry already knows the qualified name.
				if (registry.isAllowed(names) || containsEntry(parsedEntries, names)) {
					buffered = qualified;
				} else if (names.length == 1 && getSchema().isCaseSensitive() && registry.collectNames().contains(qualified)) {
					buffered = qualified;
				}
			}
			newSql.append(stringDelimiter + buffered + stringDelimiter);
		}
		return newSql.toString();
	}

	/**
	 * Fills the given properties in place and returns {properties, extras}, or null when no
	 * prefixTable prefix starts the URL. After the prefix, the URL must end or continue with a
	 * separator at exactly that position. The text is then read as key/value pairs. For example,
	 * with a 10-character prefix and a separator at 10, the key runs from 11 to the key/value
	 * delimiter, say at 13. The value then runs from 14 to the next separator or the end.
	 */
	static Properties[] parseUrl(String url, Properties properties) throws SQLException {
		Properties extraProperties = new Properties();
		for (int i = 0; i < prefixTable.length; i++) {
			if (url.indexOf((String) prefixTable[i][0]) == 0) {
				properties.setProperty(decodeString(EMPTY), (String) prefixTable[i][0]);
				properties.setProperty(decodeString(EMPTY), prefixTable[i][1].toString());
				break;
			}
		}
		String protocol = properties.getProperty(decodeString(EMPTY));
		if (protocol == null) {
			return null;
		}
		int length = properties.getProperty(decodeString(EMPTY)).length();
		if (url.length() != length && (url.length() <= length || url.indexOf(EMPTY, length) != length)) {
			throw new SQLException(decodeString(EMPTY));
		}
		int p = url.indexOf(EMPTY, length);
		// The loop ends when no separator remains, because p is then set to the URL length.
		while (p >= 0 && p < url.length()) {
			p++;
			int keyEnd = url.indexOf(EMPTY, p);
			if (keyEnd == -1) {
				throw new SQLException(decodeString(EMPTY));
			}
			String key = url.substring(p, keyEnd).toLowerCase();
			int valueStart = keyEnd + 1;
			p = url.indexOf(EMPTY, valueStart);
			if (p == -1) {
				p = url.length();
			}
			String value = url.substring(valueStart, p);
			String alias = (String) propertyAliases.get(key);
			// A key is stored under its alias, and a second key mapping to the same alias is
			// rejected. Keys with the extra prefix go to extraProperties with that prefix removed,
			// and any other key is an error.
			if (alias != null) {
				if (alias.equals(decodeString(EMPTY))) {
					value = decodeString(EMPTY);
				}
				if (properties.containsKey(alias)) {
					throw new SQLException(decodeString(EMPTY) + key + decodeString(EMPTY));
				}
				properties.setProperty(alias, value);
			} else if (key.startsWith(decodeString(EMPTY))) {
				extraProperties.setProperty(key.substring(decodeString(EMPTY).length()), value);
			} else {
				throw new SQLException(decodeString(EMPTY) + key);
			}
		}
		// Copies one property onto another only when the first is non-empty and the second was not
		// set by the URL.
		if (properties.getProperty(decodeString(EMPTY)) != null && properties.getProperty(decodeString(EMPTY)).length() > 0
				&& properties.getProperty(decodeString(EMPTY)) == null) {
			properties.setProperty(decodeString(EMPTY), properties.getProperty(decodeString(EMPTY)));
		}
		return new Properties[] { properties, extraProperties };
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		throw new SQLException(decodeString(EMPTY));
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new SQLException(decodeString(EMPTY));
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		sql = normalizeSql(sql);
		XmlOptions preparedSql = findCommand(sql);
		// Flags -1 and 1 get no delegate statement, because the driver runs these commands itself.
		// Flag 0 is prepared on the delegate with the normalized SQL, and any other flag yields
		// null.
		switch (preparedSql.getFlags()) {
		case -1:
		case 1:
			return new XmlPreparedStatement(this, null, sql, preparedSql);
		case 0:
			return new XmlPreparedStatement(this, getDelegate().prepareStatement(sql), sql, preparedSql);
		}
		return null;
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		sql = normalizeSql(sql);
		XmlOptions preparedSql = findCommand(sql);
		switch (preparedSql.getFlags()) {
		case -1:
		case 1:
			return new XmlPreparedStatement(this, null, sql, preparedSql);
		case 0:
			return new XmlPreparedStatement(this, getDelegate().prepareStatement(sql, resultSetType, resultSetConcurrency), sql, preparedSql);
		}
		return null;
	}

	/**
	 * Returns the normalized SQL only when executeCommand returns normally; driver commands leave
	 * through NotHandledException or SQLException instead.
	 */
	String processSql(String sql) throws SQLException, NotHandledException {
		sql = normalizeSql(sql);
		XmlOptions preparedSql = findCommand(sql);
		executeCommand(preparedSql);
		return sql;
	}

	public static Connection writeStream(InputStream stream, String inputPhysicalSchema, boolean replace) throws SQLException {
		return writeStream(stream, inputPhysicalSchema, replace, SnpsXmlDriver.factory);
	}

	/**
	 * With replace set, an existing schema is closed after every connection except its main one.
	 * The schema is then rebuilt, and the registry uses the cached connection for the name,
	 * opening one if needed.
	 */
	public static Connection writeStream(InputStream stream, String physicalSchema, boolean replace, XmlDataSourceRegistry registry) throws SQLException {
		XmlDataSource s = registry.findByName(physicalSchema);
		String res = null;
		if (s != null && replace) {
			// This local copy shadows the static connections map only inside this block. It is
			// iterated because closing a connection detaches it from s.
			Collection connections = new ArrayList(s.getConnections());
			for (Iterator i = connections.iterator(); i.hasNext();) {
				Connection c = (Connection) i.next();
				if (c != s.getConnection()) {
					c.close();
				}
			}
			s.close2();
			s = null;
		}
		if (s == null) {
			Properties p = new Properties();
			StringBuffer sb = new StringBuffer();
			// The whole stream is read into a string with the platform default charset. The same
			// text is later replayed to readStream, since the stream itself has been consumed.
			Reader ins = new InputStreamReader(stream);
			try {
				char[] c = new char[1024];
				int len;
				while ((len = ins.read(c)) > 0) {
					sb.append(c, 0, len);
				}

			} catch (IOException ie) {
				throw new SQLException(decodeString(EMPTY));
			}
			res = sb.toString();
			ByteArrayOutputStream roll = new ByteArrayOutputStream();
			try {
				// The XML is converted by XmlParserTool into text that is stored as a schema
				// property before the schema is created.
				XmlParserTool.convert(new InputSource(new ByteArrayInputStream(res.getBytes())), new PrintStream(roll));
			} catch (SAXException ex) {
				throw new SQLException(decodeString(EMPTY) + ex.getMessage());
			} catch (ParserConfigurationException pce) {
				throw new SQLException(decodeString(EMPTY) + pce.getMessage());
			} catch (IOException ie) {
				throw new SQLException(decodeString(EMPTY) + ie.getMessage());
			}
			String scr = roll.toString();
			p.setProperty(decodeString(EMPTY), scr);
			p.setProperty(decodeString(EMPTY), physicalSchema);
			String url = decodeString(EMPTY) + physicalSchema + decodeString(EMPTY);
			s = registry.getOrCreate(url, p, new Properties());
			// Here connections is the static map again; put replaces any earlier connection cached
			// under this schema name.
			connections.put(physicalSchema, s.openConnection(url, p, new ArrayList()));
		} else {
			s.flush();
		}
		SnpsXmlConnection connection = (SnpsXmlConnection) connections.get(physicalSchema);
		if (connection == null) {
			connection = s.openConnection(s.getPath(), s.getProperties(), new ArrayList());
			connections.put(physicalSchema, connection);
		}
		// res is null only when the schema already existed, in which case the untouched stream is
		// passed on directly.
		connection.readStream(res == null ? stream : new ByteArrayInputStream(res.getBytes()));
		return connection;
	}

	public void readStream(InputStream stream) throws SQLException {
		XmlFileCache.writeStream(stream, getSchema().getDocumentLoader(), this, XmlFileCache.buildFileProperties(null, null), getSchema().getDocumentLoader().getContext(), new WrappedRegistryFactory().create());
	}

	/**
	 * A null schema is accepted: the old one is still detached, but nothing is attached.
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

	private void setUrl(String url) {
		this.url = url;
	}

	/**
	 * applySettings runs first, so the tables recorded by the latest normalizeSql call are added
	 * or dropped before the command is inspected. The first keyword row that matches in full
	 * decides the result: the next token is split and resolved to a schema, which is marked
	 * modified. If the SQL ends before the expected words, nextToken throws
	 * NoSuchElementException.
	 */
	protected void handleCommand(String sql) throws SQLException {
		applySettings(parsedEntries);
		StringTokenizer tokenizer = new StringTokenizer(sql, decodeString(EMPTY));
		if (tokenizer.hasMoreTokens()) {
			String firstWord = tokenizer.nextToken().toUpperCase();
			for (int i = 0; i < commandTable.length; i++) {
				String[] words = (String[]) commandTable[i];
				if (firstWord.equals(words[0])) {
					boolean matches = true;
					for (int w = 1; w < words.length && matches; w++) {
						if (!words[w].equals(tokenizer.nextToken().toUpperCase())) {
							matches = false;
						}
					}
					if (matches) {
						String[] names = getSchema().splitNames(tokenizer.nextToken());
						XmlDataSource s = null;
						// More name parts mean fewer lookups. One part tries name, then root, then
						// owner; two parts try name, then root; three parts try only the name; any
						// other count marks nothing.
						switch (names.length) {
						case 0:
							return;
						case 1:
							s = registry.findByName(names[0]);
							if (s == null) {
								s = registry.findRoot(names[0]);
								if (s == null) {
									s = registry.findOwner(names[0]);
								}
							}
							break;
						case 2:
							s = registry.findByName(names[0]);
							if (s == null) {
								s = registry.findRoot(names[0]);
							}
							break;
						case 3:
							s = registry.findByName(names[0]);
							break;
						default:
							break;
						}
						if (s != null) {
							s.markModified();
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Returns the field itself, so changes made through the result change this connection's list.
	 */
	public Collection getAdditionalSchemas() {
		return this.additionalSchemas;
	}

	public void schemaDropped(XmlDataSource schema) {
		additionalSchemas.remove(schema);
	}

	// XOR decoding of the obfuscated string literals with a five character key.
	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			int key;
			// The key depends on the position modulo 5, so the same five values repeat along the
			// string. XOR is its own inverse, so applying the method twice gives back the input.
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

}
