/*
 * Turns one XML model, read as a DTD or an XML Schema from a stream or a named file, into a
 * relational model, then creates that model's tables through the connection's current schema
 * options. Each package constructor first stores the connection, log, converter and limits through
 * the private constructor, then runs loadModel. loadModel parses into a Schema, builds three extra
 * columns in the root namespace, and picks a row writer and a chain of name mappers from
 * properties. It then builds and validates the relational model with ModelBuilder and ends with
 * createTables. Checked parsing failures surface as SQLException, and the input stream is closed
 * whether loading succeeds or not.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.TypeMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ColumnMappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ModelException;
import com.torrorix.jdbc.driver.xml.a.exceptions.IdentifierException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MappingException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.CompositeRegistryFactory;
import com.torrorix.jdbc.driver.xml.namespace.NamespaceContextFactory;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.jdbc.driver.xml.namespace.StandardRegistryFactory;
import com.torrorix.jdbc.driver.xml.model.parser.DtdSchemaConverter;
import com.torrorix.jdbc.driver.xml.model.parser.XsdParser;
import com.torrorix.jdbc.driver.xml.transfer.Converter;
import com.torrorix.jdbc.driver.xml.rdb.ModelBuilder;
import com.torrorix.jdbc.driver.xml.rdb.XmlNameMapper;
import com.torrorix.jdbc.driver.xml.rdb.RdbModelHandler;
import com.torrorix.jdbc.driver.xml.rdb.ReservedWordEscaper;
import com.torrorix.xmlfifth.ddl.BatchStatement;
import com.torrorix.xmlfifth.ddl.CommitBatchStatement;
import com.torrorix.xmlfifth.ddl.DirectRowWriter;
import com.torrorix.xmlfifth.ddl.NameShortener;
import com.torrorix.xmlfifth.ddl.PreparedRowWriter;
import com.torrorix.xmlfifth.ddl.BatchWriter;
import com.torrorix.xmlfifth.ddl.ValidationException;
import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.model.CompositeModelValidator;
import com.torrorix.xmlfifth.model.ModelValidator;
import com.torrorix.xmlfifth.model.NonAcceptedModelException;
import com.torrorix.xmlfifth.model.TableRenamer;
import com.torrorix.xmlfifth.naming.ChainedNameMapper;
import com.torrorix.xmlfifth.naming.NameMapper;
import com.torrorix.xmlfifth.naming.SchemaNameMapper;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlmiddleware.utils.XMLMiddlewareException;

/**
 * Instances of this class represent one Relational schema which is generated from one XML model (DTD or XML Schema).
 */
public class XmlModelLoader {
    // Name of the model, if one is specified by the user, otherwise null
    private String modelName = null;
    // Name of the schema
    private String schemaName;
    // Object of the class RdbModelHandler encapsulates the corresponding average level Relational model
    private RdbModelHandler relationalModel;
    // The SnpsXmlConnection object this schema is related to
    private SnpsXmlConnection connection;

    /**
     * Receives the LevelMessageEvent progress messages sent while the model is loaded and the
     * writer is chosen.
     */
    private Component log;

    /**
     * Only the DTD path hands this converter to the parser; the XSD path never reads it.
     */
    private Converter mapper;    
    /**
     * loadModel overwrites this with the caller's string before checking it, so an unsupported
     * type is stored before the SQLException is thrown.
     */
    private String modelType = "dtd";

    /**
     * These three limits are only stored here and then passed unchanged to ModelBuilder.
     */
    private int rowLimit;
    private int batchLimit;
    private int fetchSize;

    /**
     * Returns the type exactly as the caller passed it, so "XSD" stays upper case even though
     * matching ignores case.
     */
    public String getModelType() {
        return modelType;
    }
    
    /**
     * Stores the collaborators without loading anything; every other constructor chains here
     * first, because loadModel reads the connection, mapper, log and limits from these fields.
     */
    private XmlModelLoader(SnpsXmlConnection connection, Component log,
        Converter mapper, int rowLimit, int batchLimit, int fetchSize) throws SQLException {
        setLog(log);
        setConnection(connection);
        setMapper(mapper);
        this.rowLimit = rowLimit;
        this.batchLimit = batchLimit;
        this.fetchSize = fetchSize;
    }

    /**
     * Always parses the stream as a DTD and leaves modelName null.
     */
    XmlModelLoader(InputStream dtdInput, SnpsXmlConnection connection,
        Component log, Converter mapper, int rowLimit, int batchLimit, int fetchSize, String newOutput) throws SQLException, ValidationException {
        this(connection, log, mapper, rowLimit, batchLimit, fetchSize);
        loadModel(dtdInput, "dtd", newOutput);
    }

    /**
     * Sets the model name before loading; modelType must be dtd or xsd in any case, otherwise
     * loading ends in SQLException.
     */
    XmlModelLoader(InputStream input, String modelType,
        String modelName, SnpsXmlConnection connection,
        Component log, Converter mapper, int rowLimit, int batchLimit, int fetchSize, String newOutput) throws SQLException, ValidationException {
        this(connection, log, mapper, rowLimit, batchLimit, fetchSize);
        setModelName(modelName);
        loadModel(input, modelType, newOutput);
    }

    /**
     * Opens the named file and lets its extension pick the parser; the name also becomes the
     * output argument for the XSD parser.
     */
    XmlModelLoader(String fileName, SnpsXmlConnection connection,
        Component log, Converter mapper, int rowLimit, int batchLimit, int fetchSize) throws SQLException, ValidationException {
        this(connection, log, mapper, rowLimit, batchLimit, fetchSize);
        loadDtd(fileName);
    }

    /**
     * Works from properties on the current schema. An optional drop comes first, then creation
     * unless disabled, then creation of the id generator, which only happens when tables are
     * created.
     */
    void createTables() throws SQLException, ValidationException, SchemaException {
        XmlSchema options = getConnection().getCurrentSchema();
        Properties props = options.getProperties();

        // drop_on_connect defaults to false, so existing tables are kept unless it is set.
        if (PropertyUtils.getBoolean(props, "drop_on_connect", false)) {
            options.getTableRemover().dropTables(getRelationalModel().getSchema(), true);
        }
        // Defaults to "AUTO"; "n" or "no", ignoring case, returns here after any drop, so neither
        // tables nor the id generator are created.
        String createTables = props.getProperty("create_tables", "AUTO");
        if (createTables.equalsIgnoreCase("n") || createTables.equalsIgnoreCase("no")) {
            return;
        }
        // The last flag is true only for "yes" or "y"; any other value, including the default
        // "AUTO", passes false. Indexes are created unless create_indexes is false.
        options.getTableRemover().createTables(getRelationalModel().getSchema(), false, PropertyUtils.getBoolean(props, "create_indexes", true), createTables.equalsIgnoreCase("YES") || createTables.equalsIgnoreCase("Y"));
        options.getIdGenerator().create();
    }

    /**
     * Accessor method of the schema attribute {@link #relationalModel}.
     *
     * @return  Object of the class {@link #relationalModel}
     */
    RdbModelHandler getRelationalModel() {
        // Set by loadModel once ModelBuilder is constructed; since every package constructor
        // loads, a successfully constructed instance has it.
        return relationalModel;
    }

    /**
     * Accessor method of the schema attribute {@link #modelName}.
     *
     * @return  Name of the model, if one is specified by the user, otherwise null
     */
    String getModelName() {
        return modelName;
    }

    protected Component getLog() {
        return log;
    }

    /**
     * Accessor method of the schema attribute {@link #schemaName}.
     *
     * @return  Name of the schema
     */
    String getSchemaName() {
        // Stays null until setSchemaName is called; loadModel's local variable of the same name
        // never touches this field.
        return schemaName;
    }

    /**
     * Accessor method of the schema attribute {@link #connection}.
     *
     * @return  The SnpsXmlConnection object this schema is related to
     */
    SnpsXmlConnection getConnection() {
        return connection;
    }

    /**
     * Callers of this path only declare SQLException and ValidationException. The conversion keeps just
     * the message.
     */
    private void createTablesChecked() throws SQLException, ValidationException {
        // Converts SchemaException into SQLException, keeping only the message text and not the
        // original exception as a cause.
        try {
            createTables();
        } catch (SchemaException ex) {
            throw new SQLException("An UnupportedDatatypeException occurred saying: " + ex.getMessage());
        }
    }

    /**
     * The steps run in a fixed order: parse into converterOutput, build the extra columns from the
     * root namespace, choose a writer and name mappers, build and validate the relational model,
     * then create tables. Each step needs the state built by the one before it.
     */
    private void loadModel(InputStream dtdInput, String modelType, String newOuput) throws SQLException, ValidationException {
        try {
            String schemaName = "";
            this.modelType = modelType;
            SnpsXmlConnection connection = getConnection();
            XmlSchema options = connection.getCurrentSchema();
            // Filled in place by whichever parser runs; its root namespace and its content are
            // read afterwards.
            Schema converterOutput = new Schema();
            NamespaceContextFactory registryFactory = new StandardRegistryFactory(converterOutput);
            // When the option equals 2, the standard factory is wrapped in a composite one and its
            // shared registry is stored as session state on the schema options.
            if (options.getNsPrefixGeneration() == 2) {
                CompositeRegistryFactory compositeFactory = new CompositeRegistryFactory(registryFactory);
                registryFactory = compositeFactory;
                options.setSessionState(compositeFactory.getSharedRegistry());
            }
            try {
                if (modelType.equalsIgnoreCase("dtd")) {
                    // The DTD path gets a single context created from the factory; the XSD path
                    // below gets the whole factory plus the output name, log and connection URL.
                    DtdSchemaConverter.parseDtd(dtdInput, converterOutput, options.getRootElementName(), mapper, registryFactory.createContext());
                } else if (modelType.equalsIgnoreCase("xsd")) {
                    XsdParser.parse(dtdInput, newOuput, registryFactory, converterOutput, options.getRootElementName(), getLog(), connection.getUrl());
                } else {
                    // This SQLException matches none of the catch clauses below, so it propagates
                    // unchanged, and the outer finally still closes the stream.
                    throw new SQLException("Model type not supported: " + modelType + ". Expecting one of dtd, xsd.");
                }
                // Must follow parsing, because the extra columns take the root's namespace;
                // getColumns then passes them to ModelBuilder.
                initColumns(converterOutput.getRoot().getNamespaceUri());
            } catch (IOException ex) {
                throw new SQLException("IOException occurred saying " + ex.getMessage());
            } catch (XMLMiddlewareException ex) {
                throw new SQLException("A parsing exception occurred saying " + ex.getMessage());
            } catch (MappingException ex) {
                throw new SQLException(ex.getMessage());
            } catch (SAXException ex) {
                // When the SAXException wraps another exception, its text is appended in
                // parentheses; otherwise nothing is added.
                throw new SQLException("A SAXException was caught while reading the model saying " + ex.getMessage()
                        + ((ex.getException() != null) ? "(cause: " + ex.getException() + ")" : ""));
            } catch (ParserConfigurationException ex) {
                throw new SQLException("A ParserConfigurationException was caught while reading the model saying " + ex.getMessage());
            } catch (IdentifierException ex) {
                throw new SQLException("A duplicate element was found in the DTD/XSD: " + ex.getMessage());
            } catch (ModelException ex) {
                throw new SQLException("A duplicate type was found in the DTD/XSD: " + ex.getMessage());
            } catch (ReferenceException ex) {
                throw new SQLException("An unknown element was found in the DTD/XSD: " + ex.getMessage());
            } catch (LookupException ex) {
                throw new SQLException("Namespace not found: " + ex.getMessage());
            } catch (InvalidNameException ex) {
                throw new SQLException("Ambiguous name: " + ex.getMessage());
            } catch (ImportException ex) {
                throw new SQLException("Malformed QName: " + ex.getMessage());
            } catch (SnpsXmlStateException ex) {
                throw new SQLException("Unsupported model: " + ex.getMessage());
            } catch (TypeMappingException ex) {
                throw new SQLException("Duplicate attribute: " + ex.getMessage());
            } catch (ColumnMappingException ex) {
                throw new SQLException("Duplicate reference to an element: " + ex.getMessage());
            } catch (MismatchException ex) {
                throw new SQLException("Conflicting namespaces: " + ex.getMessage());
            }
            // With defaults, autocommit off and batch support, CommitBatchStatement is built with
            // batch size 30 and a commit every 1000 inserts. Autocommit on, or commit_periodically
            // false, gives BatchStatement instead. Without batch support or use_batch_update,
            // PreparedRowWriter is used; with use_prepared_statements false, DirectRowWriter.
            BatchWriter tableStore;
            if (PropertyUtils.getBoolean(options.getProperties(), "use_prepared_statements", true)) {
                if (PropertyUtils.getBoolean(options.getProperties(), "use_batch_update", true) && connection.getMetaData().supportsBatchUpdates()) {
                    if (connection.getAutoCommit() || !PropertyUtils.getBoolean(options.getProperties(), "commit_periodically", true)) {
                        getLog().handle(new LevelMessageEvent("Creating a data inserter which uses batch update", 2));
                        tableStore = new BatchStatement(connection, options.getTableStore(), Integer.parseInt(options.getProperties().getProperty("batch_update_size", "30")), getLog());
                    } else {
                        getLog().handle(new LevelMessageEvent("Creating a data inserter which uses batch update and which commits periodically", 2));
                        tableStore = new CommitBatchStatement(connection, options.getTableStore(), Integer.parseInt(options.getProperties().getProperty("batch_update_size", "30")), Integer.parseInt(options.getProperties().getProperty("num_inserts_before_commit", "1000")), getLog());
                    }
                } else {
                    getLog().handle(new LevelMessageEvent("Creating a data inserter which uses prepared statements", 2));
                    tableStore = new PreparedRowWriter(connection, options.getTableStore(), getLog());
                }
            } else {
                getLog().handle(new LevelMessageEvent("Creating a heavy but fail-safe data inserter", 2));
                tableStore = new DirectRowWriter(connection, options.getTableStore(), getLog());
            }
            // V1 compatibility selects ReservedWordEscaper with the "reservedwordsv1" list;
            // otherwise XmlNameMapper is used. Both are built with false and the connection.
            NameMapper nameMapper;
            if (options.isV1Compatible()) {
                nameMapper = new ReservedWordEscaper(false, connection, "reservedwordsv1");
            } else {
                nameMapper = new XmlNameMapper(false, connection);
            }
            // Created without a schema, because the schema only exists once ModelBuilder has been
            // constructed; the chain applies nameMapper first and schemaMapper second.
            SchemaNameMapper schemaMapper = new SchemaNameMapper(new TableRenamer(), null);
            ChainedNameMapper chain = new ChainedNameMapper(new NameMapper[]{
                        nameMapper,
                        schemaMapper});
            //Create a builder object which transforms the converter model into the corresponding Relational model
            relationalModel = new ModelBuilder(tableStore, chain, options.getIdGenerator(), false,
                    getColumns(), getLog(), options.isV1Compatible(), options.isNumericIds(),
                    options.getIdLength(), rowLimit, batchLimit, fetchSize);
            // Gives the schema mapper the builder's schema before the builder loads the converter
            // model below.
            schemaMapper.setSchema(getRelationalModel().getSchema());
            // Level 1 here, while the writer-choice messages above use level 2.
            getLog().handle(new LevelMessageEvent("Accepting the XML model and creating the corresponding Relational model", 1));

            // The cast is needed because the field is typed as RdbModelHandler. Validators are
            // ReservedColumnRenamer, then NameShortener using the schema name plus "_" and, by
            // default, 3 reserved characters each for tables and columns.
            try {
                ((ModelBuilder) relationalModel).loadModel(converterOutput, new CompositeModelValidator(new ModelValidator[]{
                                    new ReservedColumnRenamer(getLog()),
                                    new NameShortener(getConnection(),
                                    relationalModel.getNames(), options.getSchemaName() + "_",
                                    PropertyUtils.getInt(options.getProperties(), "reserve_chars_for_table", 3),
                                    PropertyUtils.getInt(options.getProperties(), "reserve_chars_for_column", 3), getLog())}));
            } catch (NonAcceptedModelException ex) {
                throw new SQLException("The model generated by the model mapper was not accepted by a validator: " + ex.getMessage());
            } catch (SnpsXmlStateException ex) {
                throw new SQLException("An XMLUnsupportedException was caught saying: " + ex.getMessage());
            }

            // Runs only when parsing, building and validation all succeeded, so tables are never
            // created for a rejected model.
            createTablesChecked();
        } finally {

            // A failure while closing is swallowed, so it cannot replace an exception already
            // thrown from the try block.
            try {
                dtdInput.close();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Loads the model file specified by <CODE>aFile</CODE>.
     *
     * @param  aFile  Filename of the model to load
     *
     * @exception  SQLException  Error occurred
     * @exception  ValidationException  A Torrorix exeception occurred
     */
    private void loadDtd(String aFile) throws SQLException, ValidationException {
        try {
            // Only opening the stream can throw IOException here, since loadModel declares none;
            // every such failure is reported as a missing file.
            InputStream in = StreamUtils.openStream(aFile);
            // Whatever XmlFileHandle.fileExtension returns is matched against dtd and xsd ignoring
            // case; the file name is also passed as the output argument.
            loadModel(in, XmlFileHandle.fileExtension(aFile), aFile);
        } catch (IOException ex) {
            throw new SQLException("The DTD file \"" + aFile + "\" doesn't exist: " + ex.getMessage());
        }
    }

    /**
     * Mutator method of the schema attribute {@link #modelName}.
     *
     * @param  newVal  The name of the model to set
     */
    private void setModelName(String newVal) {
        modelName = newVal;
    }

    /**
     * Mutator method of the schema attribute {@link #log}.
     *
     * @param  newVal  The log to set
     */
    private void setLog(Component newVal) {
        log = newVal;
    }

    /**
     * Mutator method of the schema attribute {@link #schemaName}.
     *
     * @param  newVal  The schema name to set
     */
    void setSchemaName(String newVal) {
        schemaName = newVal;
    }

    /**
     * Mutator method of the schema attribute {@link #connection}.
     *
     * @param  newVal  The connection to set
     */
    private void setConnection(SnpsXmlConnection newVal) {
        connection = newVal;
    }

    /**
     * Accessor method of the schema attribute {@link #mapper}.
     *
     * @return  The mapper
     */
    Converter getMapper() {
        return mapper;
    }

    /**
     * Mutator method of the schema attribute {@link #mapper}.
     *
     * @param  newVal  The Mapper to set
     */
    private void setMapper(Converter newVal) {
        mapper = newVal;
    }

    /**
     * These three names become the extra columns that initColumns builds for each load.
     */
    static final String FILE_PATH_COLUMN = "SnpsFilePath";
    static final String FILE_NAME_COLUMN = "SnpsFileName";
    static final String LOAD_DATE_COLUMN = "SnpsLoadDate";
    /**
     * Null until initColumns runs during loadModel, and rebuilt on each load.
     */
    private Attribute2[] columns;

    /**
     * All three columns take the root element's namespace and the same position 0 and index 2, in
     * the order path, name, date.
     */
    private void initColumns(String namespace) {
        Attribute2 col1 = new Attribute2(new QualifiedName(namespace, FILE_PATH_COLUMN));
        col1.setPosition(0);
        col1.setIndex(2);
        Attribute2 col2 = new Attribute2(new QualifiedName(namespace, FILE_NAME_COLUMN));
        col2.setPosition(0);
        col2.setIndex(2);
        Attribute2 col3 = new Attribute2(new QualifiedName(namespace, LOAD_DATE_COLUMN));
        col3.setPosition(0);
        col3.setIndex(2);
        columns = new Attribute2[]{col1, col2, col3};
    }

    /**
     * Returns the field itself, so changes a caller makes to the array are seen by this loader.
     */
    Attribute2[] getColumns() {
        return columns;
    }
}
