/*
 * Builds a table definition by parsing an XML document or a DTD, from a stream or a URI, into a
 * NodeTree, then loading that tree into the connection's storage. Every public-facing constructor
 * first runs the private common initializer, which sets the slots, logger, connection, context and
 * result-set attributes, and only then parses. A constructed object therefore already holds its
 * loader. Parsing picks an update sink from data-source properties and connection capabilities,
 * and builds an XmlDocumentLoader with chained name mappers. It then walks the tree with two
 * visitors and applies post-load settings. Checked parse failures surface as SQLException, and the
 * input stream is closed whatever happens.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.metadata.IdentifierMapper;
import com.torrorix.jdbc.driver.xml.metadata.ColonSafeMapper;
import com.torrorix.jdbc.driver.xml.metadata.MetadataHandler;
import com.torrorix.jdbc.driver.xml.metadata.XmlDocumentLoader;
import com.torrorix.jdbc.driver.xml.parse.ValueConverter;
import com.torrorix.jdbc.driver.xml.catalog.QualifiedName;
import com.torrorix.jdbc.driver.xml.catalog.SyncRegistryFactory;
import com.torrorix.jdbc.driver.xml.dtd.DtdLoader;
import com.torrorix.jdbc.driver.xml.dtd.Parser;
import com.torrorix.jdbc.driver.xml.error.XmlException;
import com.torrorix.jdbc.driver.xml.error.XmlFormatException;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.error.XmlMismatchException;
import com.torrorix.jdbc.driver.xml.error.XmlValueException;
import com.torrorix.jdbc.driver.xml.error.XmlCompareException;
import com.torrorix.jdbc.driver.xml.error.XmlStateException;
import com.torrorix.jdbc.driver.xml.error.XmlNodeException;
import com.torrorix.jdbc.driver.xml.error.XmlSchemaException;
import com.torrorix.jdbc.driver.xml.error.XmlParseException;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.xmlfifth.cursor.BatchCommitter;
import com.torrorix.xmlfifth.cursor.BatchedStatementWriter;
import com.torrorix.xmlfifth.cursor.PreparedStatementWriter;
import com.torrorix.xmlfifth.cursor.StatementUpdater;
import com.torrorix.xmlfifth.cursor.UpdateSink;
import com.torrorix.xmlfifth.cursor.ShortNameGenerator;
import com.torrorix.xmlfifth.cursor.SequenceException;
import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.model.CompositeProcessor;
import com.torrorix.xmlfifth.model.NodeVisitor;
import com.torrorix.xmlfifth.model.NameUniquifier;
import com.torrorix.xmlfifth.model.InvalidNodeException;
import com.torrorix.xmlfifth.schema.NameMapper;
import com.torrorix.xmlfifth.schema.ContextNameMapper;
import com.torrorix.xmlfifth.schema.ChainedNameMapper;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlmiddleware.utils.XMLMiddlewareException;

/**
 * Parses an XML document or a DTD and loads it into the connection's schema.
 */
public class TableDef 
{
	/**
	 * Converter given at construction; passed to DtdLoader.loadDtd only when the input is parsed
	 * as a DTD.
	 */
	private ValueConverter                      context;

	// configuration
	private SnpsXmlConnection               	connection;
	/**
	 * Stays null until parseStream builds an XmlDocumentLoader; applySettings and
	 * getQueryProcessor depend on it, so they are only usable after parsing has succeeded.
	 */
	private MetadataHandler                  	queryProcessor;
	/**
	 * Never set by the constructors or by parsing; only setBaseUri assigns it.
	 */
	private String                          	baseUri;
	private Component              			logger;

	/**
	 * Assigned only by the constructor that takes an explicit type; the other constructors leave
	 * it null.
	 */
	private String                          	mappingFile                 = null;

	/**
	 * Three bindings created once in the common constructor and handed unchanged to the loader.
	 */
	private final NodeBinding[]                 slot;
	/**
	 * These three result-set settings are stored at construction and forwarded as-is to the
	 * XmlDocumentLoader.
	 */
	private int resultType;
	private int resultConcurrency;
	private int resultHoldability;

	///////////////////////////////////////////////////////////////////////////
	// construction
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @throws SQLException
	 * Common initialization shared by the other constructors.
	 */
	private TableDef(SnpsXmlConnection connection, Component logger, ValueConverter oContext, int _resultType, int _resultConcurrency, int _resultHoldability) throws SQLException
	{
		// Each binding wraps one of the static names tokenA, tokenB and tokenC with index 0 and
		// depth 2. Static fields are initialized at class load, so the names are already built
		// here.
		slot = new NodeBinding[3];
		slot[0] = new NodeBinding(tokenA); 
		slot[0].setIndex(0); 
		slot[0].setDepth(2); 
		slot[1] = new NodeBinding(tokenB); 
		slot[1].setIndex(0); 
		slot[1].setDepth(2); 
		slot[2] = new NodeBinding(tokenC); 
		slot[2].setIndex(0); 
		slot[2].setDepth(2); 
		// These setters must run before any parse call, because parseStream reads the logger,
		// connection and context.
		setLogger(logger);
		setConnection(connection);
		setContext(oContext);
		resultType = _resultType;
		resultConcurrency = _resultConcurrency;
		resultHoldability = _resultHoldability;
	}

	/**
	 * @throws SQLException
	 * @throws SequenceException
	 * Construction for a Stream.
	 */
	TableDef(	final InputStream stream, 
				final SnpsXmlConnection connection, 
				final Component logger, 
				final ValueConverter oContext, 
				final int _resultType, 
				final int _resultConcurrency, 
				final int _resultHoldability, 
				final String root
			) throws SQLException, SequenceException
	{
		// Passes a fixed type string instead of a caller-supplied one, so this constructor always
		// takes one of the two parse branches.
		this(connection, logger, oContext, _resultType, _resultConcurrency, _resultHoldability);
		parseStream(stream, decodeString(""), root);
	}

	/**
	 * @throws SQLException
	 * @throws SequenceException
	 * Construction for a Stream.
	 */
	TableDef( final InputStream stream, 
				final String type, 
				final String mappingFile,
				final SnpsXmlConnection connection, 
				final Component logger, 
				final ValueConverter oContext, 
				final int _resultType, 
				final int _resultConcurrency, 
				final int _resultHoldability, 
				final String root
			) throws SQLException, SequenceException
	{
		this(connection, logger, oContext, _resultType, _resultConcurrency, _resultHoldability);
		// The mapping file is recorded before parsing, but parseStream does not read it.
		setMappingFile(mappingFile);
		parseStream(stream, type, root);
	}

	/**
	 * @throws SQLException
	 * @throws SequenceException
	 * Construction for an URI.
	 */
	TableDef(	final String uri, 
				final SnpsXmlConnection connection, 
				final Component logger, 
				final ValueConverter oContext, 
				final int _resultType, 
				final int _resultConcurrency, 
				final int _resultHoldability
			) throws SQLException, SequenceException
	{
		this(connection, logger, oContext, _resultType, _resultConcurrency, _resultHoldability);
		// parseUri derives the parse type from the URI's file extension and uses the URI itself as
		// the root name.
		parseUri(uri);
	}

	///////////////////////////////////////////////////////////////////////////
	// internal methods
	///////////////////////////////////////////////////////////////////////////

	void applySettings() throws SQLException, SequenceException, SequenceStateException
	{
		// Must run after parseStream has set queryProcessor, since both write calls read the
		// loader's root.
		final XmlDataSource dataSource = getConnection().getDataSource();
		final Properties properties = dataSource.getProperties();
		// A boolean property, false when absent, decides whether all rows under the root are
		// written.
		if	(PropertyUtils.getBoolean(properties, decodeString(""), false)) 
		{
			dataSource.getWriter().writeRows(getQueryProcessor().getRoot(), true);
		}

		// The string property read here drives both the branch below and the last argument of
		// writeFilteredRows.
		final String propCompact = properties.getProperty(decodeString(""), decodeString(""));
		if	(
				! propCompact.equalsIgnoreCase("") 
				|| ! propCompact.equalsIgnoreCase(decodeString(""))
			) 
		{
			final boolean verifyReferences = PropertyUtils.getBoolean(properties, decodeString(""), true);
			// verifyReferences defaults to true when the property is missing. The last argument is
			// true when propCompact matches one of two values, ignoring case.
			dataSource.getWriter().writeFilteredRows(getQueryProcessor().getRoot(), false, verifyReferences, propCompact.equalsIgnoreCase(decodeString("")) || propCompact.equalsIgnoreCase(""));
			// The lock manager is created only after the filtered rows have been written, and only
			// on this branch.
			dataSource.getLockManager().create();
		}
	}

	//	-----------------------------------------------------------------------
	//	accessors
	//	-----------------------------------------------------------------------

	MetadataHandler getQueryProcessor()
	{
		// Returns null if called before parsing has finished.
		return queryProcessor;
	}

	String getMappingFile()
	{
		return mappingFile;
	}

	protected Component getLogger()
	{
		return logger;
	}

	String getBaseUri()
	{
		return baseUri;
	}

	SnpsXmlConnection getConnection()
	{
		return connection;
	}

	//	-----------------------------------------------------------------------
	//	error translation
	//	-----------------------------------------------------------------------

	/**
	 * @throws SQLException
	 * @throws SequenceException
	 * No SequenceStateException thrown.
	 */
	private void applySettingsChecked() throws SQLException, SequenceException
	{
		try
		{
			// Wrapping SequenceStateException into an SQLException with a message prefix lets the
			// constructors declare only SQLException and SequenceException.
			applySettings();
		}
		catch (final SequenceStateException x)
		{
			throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
		}
	}

	/**
	 * @throws SQLException
	 * @throws SequenceException
	 * Parsing handler for XML streams.
	 */
	private void parseStream(final InputStream stream, final String type, final String name) throws SQLException, SequenceException
	{
		try
		{
			// A fresh NodeTree is filled by one of two parsers, chosen by a case-insensitive match
			// on type. The loader and its visitors then consume that tree.
			final SnpsXmlConnection connection = getConnection();
			final XmlDataSource dataSource = connection.getDataSource();
			final NodeTree root = new NodeTree();
			final SyncRegistryFactory aliasFactory = new SyncRegistryFactory(root);
			try
			{
				if	(type.equalsIgnoreCase(decodeString(""))) 
				{
					// The DTD path receives a registry created from the factory, while the other
					// path receives the factory itself.
					DtdLoader.loadDtd(stream, root, dataSource.getEncoding(), context, aliasFactory.create());
				}
				else if	(type.equalsIgnoreCase(decodeString("")))
				{
					Parser.parse(stream, name, aliasFactory, root, dataSource.getEncoding(), getLogger());
				}
				else
				{
					// Any other type fails with the type embedded in the message. This
					// SQLException is not among the caught types, so it propagates directly, and
					// the finally block still closes the stream.
					throw new SQLException(new StringBuffer(decodeString("")).append(type).append(decodeString("")).toString());
				}
			}
			catch (final IOException x)
			{
				// Each checked failure below is rethrown as an SQLException built from a prefix
				// and the original message, so callers only see SQL errors.
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XMLMiddlewareException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlException x)
			{
				// Only this case passes the message through unchanged, with no prefix.
				throw new SQLException(x.getMessage());
			}
			catch (final SAXException x)
			{
				// When the SAXException wraps another exception, that exception's text is appended
				// after the message. Otherwise an empty string is appended.
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).append(x.getException() == null ? "" : new StringBuffer(decodeString("")).append(x.getException()).append("").toString()).toString());
			}
			catch (final ParserConfigurationException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlValueException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlStateException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlNodeException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlParseException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlFormatException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlSchemaException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlDriverException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlMismatchException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlCompareException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlResolveException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}

			// Sink choice, as traced: the first flag is false, giving StatementUpdater. Otherwise,
			// a second flag false or no batch support gives PreparedStatementWriter. Otherwise,
			// autocommit off and a third flag true gives BatchCommitter. Anything else gives
			// BatchedStatementWriter. With every flag at its default of true, batch support and
			// autocommit off, the result is BatchCommitter.
			UpdateSink updater;
			if	(PropertyUtils.getBoolean(dataSource.getProperties(), decodeString(""), true)) 
			{
				if	(PropertyUtils.getBoolean(dataSource.getProperties(), decodeString(""), true) && 
							 connection.getMetaData().supportsBatchUpdates()) 
				{
					if	(!connection.getAutoCommit() && PropertyUtils.getBoolean(dataSource.getProperties(), decodeString(""), true)) 
					{
						getLogger().handle(new IntAttribute(decodeString(""), 2));
						// Two integer properties are parsed with Integer.parseInt. A non-numeric
						// value throws an unchecked NumberFormatException, which none of the
						// catches here translate.
						updater = new BatchCommitter(connection, 
															dataSource.getStorage(), 
															Integer.parseInt(dataSource.getProperties().getProperty(decodeString(""), decodeString(""))), 
															Integer.parseInt(dataSource.getProperties().getProperty(decodeString(""), decodeString(""))), 
															getLogger());
					}
					else
					{
						getLogger().handle(new IntAttribute(decodeString(""), 2));
						// Only one integer property is read for this writer.
						updater = new BatchedStatementWriter(connection, 
																				dataSource.getStorage(), 
																				Integer.parseInt(dataSource.getProperties().getProperty(decodeString(""), decodeString(""))), 
																				getLogger());
					}
				}
				else
				{
					getLogger().handle(new IntAttribute(decodeString(""), 2));
					updater = new PreparedStatementWriter(connection, 
																			dataSource.getStorage(), 
																			getLogger());
				}
			}
			else
			{
				getLogger().handle(new IntAttribute(decodeString(""), 2));
				updater = new StatementUpdater(connection, 
													 dataSource.getStorage(), 
													 getLogger());
			}

			// A verbose data source gets an IdentifierMapper with an extra string argument;
			// otherwise a ColonSafeMapper is used.
			NameMapper mapper;
			if	(dataSource.isVerbose())
				mapper = new IdentifierMapper(false, connection, decodeString(""));
			else
				mapper = new ColonSafeMapper(false, connection);

			// Created with a null target because its target is the loader's root, which does not
			// exist yet; see setTarget below.
			ContextNameMapper designatedIdSetter = new ContextNameMapper(new NameUniquifier(), null);
			// The mappers are applied in array order: the chosen mapper first, then the context
			// mapper.
			ChainedNameMapper mappers = new ChainedNameMapper(new NameMapper[] { mapper, designatedIdSetter });
			// The loader gathers the sink, mappers, lock manager, slots, logger, and the data
			// source's verbose, transaction and timeout settings, plus the stored result-set
			// attributes.
			queryProcessor = new XmlDocumentLoader(updater, mappers, 
																dataSource.getLockManager(), 
																false, 
																slot, 
																getLogger(), 
																dataSource.isVerbose(), 
																dataSource.isInTransaction(), 
																dataSource.getTimeout(), 
																resultType, 
																resultConcurrency, 
																resultHoldability);

			// This call must follow the loader's construction, since only then does getRoot have a
			// value to return.
			designatedIdSetter.setTarget(getQueryProcessor().getRoot());

			// Logs level 1 before the tree walk, whereas each sink choice above logs level 2.
			getLogger().handle(new IntAttribute(decodeString(""), 1));
			// The tree is walked with ColumnSelector and then ShortNameGenerator. The generator
			// takes the loader's names and a prefix from String.valueOf(getName2()), so a null
			// name becomes the text "null". It also takes two integer properties that each default
			// to 3.
			try
			{
				((XmlDocumentLoader) queryProcessor).handleNode(root, new CompositeProcessor(new NodeVisitor[] { new ColumnSelector(getLogger()), 
																															new ShortNameGenerator(getConnection(), queryProcessor.getNames(), 
																																									new StringBuffer(String.valueOf(dataSource.getName2())).append("").toString(), 
																																									PropertyUtils.getInt(dataSource.getProperties(), decodeString(""), 3), 
																																									PropertyUtils.getInt(dataSource.getProperties(), decodeString(""), 3), 
																																									getLogger()) }));
			}
			catch (final InvalidNodeException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}
			catch (final XmlDriverException x)
			{
				throw new SQLException(new StringBuffer(decodeString("")).append(x.getMessage()).toString());
			}

			// Settings are applied last and only when loading and the tree walk both succeeded.
			applySettingsChecked();
		}
		finally
		{
			try
			{
				// Runs on success and after every failure. A close error is swallowed so it never
				// replaces the exception from parsing or turns a normal return into a failure.
				stream.close();
			}
			catch (final IOException e)
			{
				// nothing to do with this error
			}
		}
	}

	/**
	 * @throws SQLException
	 * @throws SequenceException
	 * Opens the URI and parses its content.
	 */
	private void parseUri(final String uri) throws SQLException, SequenceException
	{
		try
		{
			// parseStream converts its own I/O errors, so the IOException caught below can only
			// come from opening the stream or reading the extension.
			parseStream(StreamUtils.openStream(uri), 
							XmlFileCache.fileExtension(uri), 
							uri);
		}
		catch (final IOException x)
		{
			// The message combines a prefix, the URI, a separator and the cause's message.
			throw new SQLException(new StringBuffer(decodeString("")).append(uri).append(decodeString("")).append(x.getMessage()).toString());
		}
	}

	//	-----------------------------------------------------------------------
	//	modifiers
	//	-----------------------------------------------------------------------

	private void setMappingFile(String mappingFile)
	{
		this.mappingFile = mappingFile;
	}

	private void setLogger(Component logger)
	{
		this.logger = logger;
	}

	/**
	 * The only non-private setter; nothing in this class reads baseUri back except getBaseUri.
	 */
	void setBaseUri(String baseUri)
	{
		this.baseUri = baseUri;
	}

	private void setConnection(SnpsXmlConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Returns the converter supplied at construction, the same one the DTD path uses.
	 */
	ValueConverter getContext()
	{
		return context;
	}

	private void setContext(ValueConverter oContext)
	{
		context = oContext;
	}

	/**
	 * These names are built once at class initialization through decodeString and are shared by
	 * every instance's slot bindings.
	 */
	static final QualifiedName tokenA = new QualifiedName(decodeString(""));
	static final QualifiedName tokenB = new QualifiedName(decodeString(""));
	static final QualifiedName tokenC = new QualifiedName(decodeString(""));

	// Reverses the XOR obfuscation applied to string literals.
	private static String decodeString(String hex)
	{
		// Each character is XORed with one of five keys chosen by its position modulo 5. For
		// example, positions 0 and 5 use the same key. Applying the method twice returns the
		// input, because XOR with the same key cancels itself.
		char[] content = hex.toCharArray();
		for (int i = 0, imax = content.length; i < imax; i ++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 96;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 24;
					break;
			}
			// The keys are all below 128, so only the low seven bits of each character can change.
			// The cast back to char keeps the full 16-bit value.
			content[i] = (char) (content[i] ^ key);
		}
		// An empty input gives an empty char array, and the loop does not run.
		return new String(content);
	}
}
