/*
 * Keeps an XML data file in step with the driver's current relational schema. A handle locks the
 * file with a companion .lck file, loads its contents into the schema's tables, and later writes
 * the tables back. Loading runs loadFromFile, then readDataFromFile, then readDataFromStream,
 * which builds root properties from the file path and a comma-separated list and parses the XML
 * through an XmlModelHandler. Saving runs saveToFile, writeFile, writeStream, then writeData:
 * writeFile keeps a .bak copy to restore on failure, and writeData picks a prefix assigner and
 * then a DocumentWriter or an Unloader. refresh weighs the file's modification time, as recorded
 * at the last load or save, and the schema's modified flag to choose between reloading, saving or
 * reporting a conflict; unlockFile releases the lock, and finalize also tries this for writable
 * handles.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.ImportException;
import com.torrorix.jdbc.driver.xml.a.exceptions.InvalidNameException;
import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.ReferenceException;
import com.torrorix.jdbc.driver.xml.namespace.CachedRegistryFactory;
import com.torrorix.jdbc.driver.xml.namespace.CompositeRegistryFactory;
import com.torrorix.jdbc.driver.xml.namespace.NamespaceContextFactory;
import com.torrorix.jdbc.driver.xml.namespace.NamespacePrefixAssigner;
import com.torrorix.jdbc.driver.xml.namespace.PopulatingRegistryFactory;
import com.torrorix.jdbc.driver.xml.namespace.PrefixAssigner;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.QNames;
import com.torrorix.jdbc.driver.xml.namespace.QualifiedName;
import com.torrorix.jdbc.driver.xml.namespace.UniquePrefixAssigner;
import com.torrorix.jdbc.driver.xml.namespace.ValidatingRegistryFactory;
import com.torrorix.jdbc.driver.xml.writer.DocumentWriter;
import com.torrorix.jdbc.driver.xml.writer.XmlStreamWriter;
import com.torrorix.jdbc.driver.xml.transfer.Converter;
import com.torrorix.jdbc.driver.xml.transfer.Unloader;
import com.torrorix.jdbc.driver.xml.transfer.XmlModelHandler;
import com.torrorix.xmlfifth.ddl.DefaultTreeLoader;
import com.torrorix.xmlfifth.ddl.KeyValueQuery;
import com.torrorix.xmlfourth.util.BooleanParser;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.util.StreamUtils;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.events.LevelMessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/** La classe XmlFileHandle gere la synchronisation des fichiers XML. */
class XmlFileHandle {
	/**
	 * Path given by the XMLFileName connection property; the .lck and .bak names are formed by
	 * appending to it. readDataFromFile handles a URL here, but writeFile rejects one.
	 */
	private String filePath;

	/**
	 * Set only through setName and read back through getName2; null until setName is called.
	 */
	private String name = null;
	private XmlModelLoader dtd;
	private String rootKeyName;
	private boolean readOnly;
	private SnpsXmlConnection connection;
	/**
	 * File modification time recorded after the last successful load or save; refresh compares the
	 * file's current time against it to detect outside changes.
	 */
	private long lastKnownModified;
	/**
	 * Clock time after the last load, but the file's modification time after the last save.
	 */
	private long lastSyncTime;
	/**
	 * True only while this handle has created the .lck file and not yet deleted it; lockFile and
	 * unlockFile check it, so repeated calls do nothing.
	 */
	private boolean locked = false;
	private Component progressMonitor;
    /**
     * Namespace registry created once per handle and passed as the registry argument of every read
     * from loadFromFile; also returned by getConfig.
     */
    private PrefixRegistry config;
	final static int MODE_NONE = 0;
	final static int MODE_SIMPLE = 1;
	final static int MODE_COMPLEX = 2;

	/**
	 * Stores the settings and, for file connections, locks the file when writable and loads it. If
	 * loading throws an SQLException the lock is released before rethrowing, so a failed connect
	 * leaves no .lck file behind.
	 */
	XmlFileHandle(Properties connectionProperties, XmlModelLoader xmlModelLoader, SnpsXmlConnection conn, boolean readOnly, String rootProperties, Component progressMonitor, Converter loadConverter) throws SQLException {
	    this.config = new ValidatingRegistryFactory().createContext();
	    
		this.setProgressMonitor(progressMonitor);
		this.setConnection(conn);
		this.setFilePath(connectionProperties.getProperty("XMLFileName"));
		// Checked after the path is stored so the message can name the file.
		if (xmlModelLoader == null)
			throw new SQLException("No DTD is associated to the file " + getFilePath());
		this.setRootKeyName(connectionProperties.getProperty("RootKeyName"));
		this.setDtd(xmlModelLoader);
		this.setReadOnly(readOnly);

		// Only connection type TYPE_FILE locks the file and loads it at construction; any other
		// type skips both and leaves the handle unlocked.
		if (getConnection().getCurrentSchema().getConnectionType() == SnpsXmlConnection.TYPE_FILE) {
			if(!isReadOnly()) {
				lockFile();
			}

			try {
				// LoadOnConnect defaults to true when the property is absent; with false the
				// tables stay unloaded until a later load.
				if(PropertyUtils.getBoolean(connectionProperties, "LoadOnConnect", true))
				{
					loadFromFile(rootProperties);
				}
			} catch (SQLException e) {
				// For a read-only handle nothing was locked, so this returns at once.
				unlockFile();
				throw e;
			}
		}
	}

	/**
	 * Same as the three-argument form with no model loader, so only the parsed name=value pairs
	 * end up in the map.
	 */
	@SuppressWarnings("unchecked")
    static Map buildFileProperties(String fileName, String rootProperies) throws SQLException {
		return buildFileProperties(fileName, rootProperies, null);
	}

	// Construct the path.file and load date of the root element
	@SuppressWarnings("unchecked")
    static Map buildFileProperties(String fileName, String rootProperties, XmlModelLoader dtd) throws SQLException {
		Map rootPropertiesMap = new HashMap();
		// A null file name yields an empty map, even when root properties are given.
		if (fileName != null) {
			// Splits at whichever of the last slash or backslash comes later. Example:
			// C:\data\orders.xml gives pos 7, path C:\data\ with its trailing separator, and file
			// name orders.xml.
			int pos = fileName.lastIndexOf('/');
			if (fileName.lastIndexOf('\\') > pos)
				pos = fileName.lastIndexOf('\\');
			String path = null;
			// pos must be above zero. For /orders.xml (pos 0) or a bare name, path stays null and
			// the file name keeps its full form.
			if (pos > 0) {
				path = fileName.substring(0, pos + 1);
				fileName = fileName.substring(pos + 1);
			}

			if (dtd != null) {
				// Each model column whose local name matches one of the three special names gets
				// the directory path, the bare file name, or the current time formatted with the
				// default DateFormat instance.
				Attribute2 attr[] = dtd.getColumns();
				for (int k = 0; k < attr.length; k++)
					if (attr[k].getQName().getLocalName().equals("SnpsFilePath")) {
						// No path entry is added when the name had no directory part.
						if(path != null)
							rootPropertiesMap.put(attr[k].getQName(), path);
					} else if (attr[k].getQName().getLocalName().equals("SnpsFileName")) {
						rootPropertiesMap.put(attr[k].getQName(), fileName);
					} else if (attr[k].getQName().getLocalName().equals("SnpsLoadDate")) {
						DateFormat df = DateFormat.getInstance();
						rootPropertiesMap.put(attr[k].getQName(), df.format(new Date(System.currentTimeMillis())));
					}
			}

			// Expects comma-separated name=value pairs. Only the first '=' splits a pair, so
			// a=1,b=x=y maps a to 1 and b to x=y.
			if (BooleanParser.nullToEmpty(rootProperties).length() > 0) {
				StringTokenizer st = new StringTokenizer(rootProperties, ",", false);
				while (st.hasMoreTokens()) {
					String pair = st.nextToken();
					int posEgal = pair.indexOf('=');
					// A pair with no '=' or one starting with it, such as =5, is rejected.
					if (posEgal <= 0)
						throw new SQLException("Invalid property definition: \"" + pair + "\" in \"" + rootProperties + "\"");
					try {
						// The name part is split by QNames.splitQName and its two parts build the
						// QualifiedName key; a malformed name surfaces as an SQLException.
						String[] names = QNames.splitQName(pair.substring(0, posEgal));
						rootPropertiesMap.put(new QualifiedName(names[0], names[1]), pair.substring(posEgal + 1));
					} catch (ImportException ex) {
						throw new SQLException("Malformed qualified name in root properties: " + ex.getMessage());
					}
				}

			}
		}
		return rootPropertiesMap;
	}

	static boolean fileExists(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * Run by the garbage collector. It releases the lock of a writable handle that still holds
	 * one, and if deleting the .lck file fails it only prints a message.
	 */
	public void finalize() {
		try {
			if(!isReadOnly())
			{
				unlockFile();
			}
		} catch (SQLException s) {
			System.out.println("Could not free the file " + getFilePath() + ". Verify that no .lck file is left.");
		}
	}

	/**
	 * Returns the text after the last dot in upper case, so orders.xml gives XML. A name with no
	 * dot, or one ending in a dot, gives an empty string.
	 */
	static String fileExtension(String strFile) {
		int pos = strFile.lastIndexOf('.', strFile.length());
		if (pos == -1)
			return "";
		else
			return strFile.substring(pos + 1, strFile.length()).toUpperCase();
	}

	static String toFileUrl(String fname) {
		File f = new File(fname);
		return "file:///" + f.getAbsolutePath();
	}

	long getLastKnownModified() {
		return this.lastKnownModified;
	}

	long getLastSyncTime() {
		return this.lastSyncTime;
	}

	/**
	 * File.lastModified returns 0 when the file does not exist or cannot be read.
	 */
	private long getFileLastModified() {
		return new File(this.getFilePath()).lastModified();
	}

	private XmlModelLoader getDtd() {
		return dtd;
	}

	protected Component getProgressMonitor() {
		return progressMonitor;
	}

	private String getRootKeyName() {
		return rootKeyName;
	}

	/**
	 * The root table name is the model loader's schema name; loadFromFile checks that this table
	 * exists before reading.
	 */
	String getRootTable() {
		return this.getDtd().getSchemaName();
	}

	public String getName2() {
		return name;
	}

	String getFilePath() {
		return filePath;
	}

	private SnpsXmlConnection getConnection() {
		return connection;
	}

	private boolean isLocked() {
		return locked;
	}

	private boolean isReadOnly() {
		return readOnly;
	}

    /**
     * Creates the .lck file beside the data file; another instance of the driver finding it refuses to lock the file.
     */
    private void lockFile() throws SQLException {
        // The lock is per handle: a second call on a locked handle returns without touching the
        // file.
        if (this.isLocked()) {
            return;
        }

        this.getProgressMonitor().handle(new LevelMessageEvent("Locking XML file", 2));

        try {
            // createNewFile creates the file and reports false if it already exists, in one atomic
            // check, so two processes cannot both obtain the lock.
            if (!new File(this.getFilePath() + ".lck").createNewFile()) {
                throw new SQLException("File " + this.getFilePath() + " is already locked by another instance of the XML driver.");
            }
        } catch (IOException ex) {
            throw new SQLException("Could not lock file " + this.getFilePath() + ":\n" + ex.getMessage());
        }

        this.setLocked(true);
    }

    /**
     * Parses an already opened stream into the loader's relational model. A null stream returns
     * without loading anything; the stream is not closed here, which is left to the caller.
     */
    static void readDataFromStream(
            InputStream in, 
            XmlModelLoader xmlModelLoader, 
            Connection conn, 
            Map rootProperties, 
            Converter converter, 
            PrefixRegistry nsRegistry,
            String systemId) throws SQLException {
        if (in == null)
        {
            return;
        }
        if (xmlModelLoader == null)
        {
            throw new SQLException("No DTD was found so no data was retrieved");
        }

        try {
            XmlSchema schema = xmlModelLoader.getConnection().getCurrentSchema();
            // Root properties are handed to the relational model before parsing begins.
            xmlModelLoader.getRelationalModel().setProperties(rootProperties);
            boolean ignoreBadElements = schema.isIgnoreBadElements();
            // The same ignore-bad-elements flag is passed for both of the handler's boolean
            // arguments.
            boolean vp = ignoreBadElements;
            
            NamespaceContextFactory contextFactory = new CachedRegistryFactory(
                    xmlModelLoader.getRelationalModel().getModel()
            );
            
            // In prefix generation mode 1 the cached factory is wrapped in a composite one, and
            // its shared registry becomes the schema's session state. writeData later casts that
            // session state to a PrefixRegistry when writing in modes 1 and 2. Other modes leave
            // the session state as it is.
            switch (schema.getNsPrefixGeneration()) {
            case 1:
                contextFactory = new CompositeRegistryFactory(contextFactory);
                schema.setSessionState(((CompositeRegistryFactory) contextFactory).getSharedRegistry());
                break;
            default:
                break;
            }

            XmlModelHandler xmlHandler = new XmlModelHandler(
                    xmlModelLoader.getModelType(), 
                    xmlModelLoader.getRelationalModel(), 
                    vp,
                    ignoreBadElements, 
                    converter,
                    contextFactory);
            xmlHandler.parse(in, systemId);
        } catch (Exception e) {
            throw new SQLException(e.getClass() + "\n" + e.getMessage());
        }
    }

    static void readDataFromFile(
            String fileName, 
            XmlModelLoader xmlModelLoader,
            Connection conn, 
            String rootProperies, 
            Component progressMonitor, 
            Converter converter, 
            PrefixRegistry nsRegistry) throws SQLException {
        
        progressMonitor.handle(new LevelMessageEvent("Reading data from file " + fileName, 1));
        try {
            InputStream in = StreamUtils.openStream(fileName);
            try {
                readDataFromStream(
                        in,
                        xmlModelLoader,
                        conn,
                        buildFileProperties(fileName, rootProperies, xmlModelLoader),
                        converter,
                        nsRegistry,
                        StreamUtils.isUrl(fileName) ? fileName : toFileUrl(fileName));
            } finally {
                // Closing in finally releases the stream even when property building or parsing
                // throws.
                in.close();
            }
        } catch (IOException e) {
            // Only I/O failures from opening or closing are caught here; SQLExceptions from
            // reading pass through unchanged.
            throw new SQLException("An exception occurred while performing read operations on the file saying: " + e.getMessage());

        }
    }

	private void setLastKnownModified(long lastKnownModified) {
		this.lastKnownModified = lastKnownModified;
	}

	private void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	private void setLocked(boolean locked) {
		this.locked = locked;
	}

	private void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	private void setDtd(XmlModelLoader xmlModelLoader) {
		this.dtd = xmlModelLoader;
	}

	private void setProgressMonitor(Component progressMonitor) {
		this.progressMonitor = progressMonitor;
	}

	private void setRootKeyName(String rootKeyName) {
		this.rootKeyName = rootKeyName;
	}

	public void setName(String name) {
		this.name = name;
	}

	private void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	private void setConnection(SnpsXmlConnection conn) {
		this.connection = conn;
	}

	void refresh(boolean isOracleMode, String rootProperties) throws SQLException, SnpsXmlException {
		XmlSchema schema = getConnection().getCurrentSchema();
		// Read-only schema: never saves. It reloads when the first argument is set and either the
		// schema is marked modified or the file is newer than the recorded time.
		if (schema.isReadOnly()) {
			if ((schema.isModified() || (getFileLastModified() > getLastKnownModified())) && isOracleMode) {
				loadFromFile(rootProperties);
			}
		} else { // editable mode
			// Editable schema with pending changes: any change in file time, older or newer,
			// counts as a conflict; otherwise the tables are saved over the file. Example:
			// recorded 1000, file now 1500 and schema modified gives the exception instead of a
			// save.
			if (schema.isModified()) {
				if (getFileLastModified() != getLastKnownModified()) {
					throw new SnpsXmlException("Both the schema \"" + schema.getSchemaName() + "\" and the file " + getFilePath() + "\" have been modified!");
				}
				saveToFile();
			} else if ((getFileLastModified() > getLastKnownModified()) && isOracleMode) {
				loadFromFile(rootProperties);
			}
		}
	}

	/**
	 * Reloads the tables from the file in a fixed order: optional truncation, root table check,
	 * read, then recording the times and clearing the schema's modified flag.
	 */
	void loadFromFile(String rootProperties) throws SQLException {
		getProgressMonitor().handle(new LevelMessageEvent("Synchronizing data from the file", 1));
		
		// The truncate_before_load property defaults to true; truncateTables runs unless it is set
		// to false.
		if(PropertyUtils.getBoolean(
		        getConnection().getCurrentSchema().getProperties(), 
		        "truncate_before_load", 
		        true)) {
		    getConnection().getCurrentSchema().truncateTables();
		}

		// A missing root table drops every table in the schema before the failure is reported.
		if (getRootTable() != null && !getConnection().getCurrentSchema().getTableNames().contains(getRootTable())) {
			getConnection().getCurrentSchema().dropAllTables();
			throw new SQLException("The root table (" + getRootTable() + ") doesn't exist!");
		}
		try
		{
			readDataFromFile(
			        getFilePath(), 
			        getDtd(), 
			        getConnection(), 
			        rootProperties, 
			        getProgressMonitor(), 
			        dtd.getMapper(), 
			        config);
		}
		catch(OutOfMemoryError oomError)
		{
			unlockFile();
			oomError.printStackTrace(System.err);
			throw new SQLException("Not enough memory to read the XML file");
		}
		// Times are recorded only after a successful read. Setting lastKnownModified here stops
		// refresh from treating the file just read as changed.
		setLastSyncTime(System.currentTimeMillis());
		setLastKnownModified(new File(getFilePath()).lastModified());
		getConnection().getCurrentSchema().setModified(false);
	}

	/**
	 * Writes every table back over the file, refusing read-only schemas. It then records the new
	 * file time as both the known modification time and the sync time, and clears the modified
	 * flag.
	 */
	void saveToFile() throws SQLException {
		getProgressMonitor().handle(new LevelMessageEvent("Writing the data back to the file", 1));

		XmlSchema schema = getDtd().getConnection().getCurrentSchema();

		if (schema.isReadOnly())
			throw new SQLException("Cannot write the file because this schema is opened in a read-only mode.");

		// toDatabase and useDocumentWriter are both false, so writeStream requires a file
		// connection and the data goes through the Unloader. resolveDefaultNamespace follows the
		// schema's initialized state.
		writeFile(
		        getDtd(), 
				getFilePath(),
				false,
				schema.getJavaEncoding(),
				schema.getXmlEncoding(),
				getProgressMonitor(),
				schema.isNoClosingTags(),
				schema.isInitialized(),
				false,
				getDtd().getMapper());
		// Reading the time after the write keeps the next refresh from seeing this save as an
		// outside change.
		setLastKnownModified(new File(getFilePath()).lastModified());
		setLastSyncTime(getLastKnownModified());
		getConnection().getCurrentSchema().setModified(false);
	}

	/**
	 * Does nothing when this handle holds no lock. If the .lck file cannot be deleted the
	 * exception is thrown and locked stays true, so a later call tries again.
	 */
	void unlockFile() throws SQLException {
		if (!isLocked())
			return;
		getProgressMonitor().handle(new LevelMessageEvent("Unlocking XML file", 2));
		if (!deleteLockFile(getFilePath())) {
			throw new SQLException("File " + getFilePath()
			+ " is not locked or cannot be unlocked.");
		}
		setLocked(false);
	}

	/**
	 * Deletes the .lck file beside the given file whichever handle created it; returns false if it
	 * was absent or could not be removed.
	 */
	static boolean deleteLockFile(String fileName) throws SQLException {
		return (new File(fileName + ".lck")).delete();
	}

	/**
	 * Replaces the file while keeping its previous content. An older .bak is deleted, the current
	 * file is renamed to .bak, and a new file is written; on failure the partial output is deleted
	 * and the .bak renamed back. After a success the .bak stays beside the file. saveToFile passes
	 * the schema's Java encoding as the output argument.
	 */
	static void writeFile(XmlModelLoader xmlModelLoader, String outputFileName, boolean toDatabase, String output, 
	        String xmlEncoding, Component progressMonitor, boolean suppressTagClosings, 
	        boolean resolveDefaultNamespace, boolean useDocumentWriter, Converter saveConverter) throws SQLException {
		// URL targets are rejected before any file is renamed or deleted.
		if (StreamUtils.isUrl(outputFileName)) {
			throw new SQLException("Cannot write to an URL.");
		}
		
		FileOutputStream out = null;
        boolean bSuccess = false;

        // prepare the backup file
        String bakFileName = outputFileName + ".bak";
        File bakFile = new File(bakFileName);
        
        // The stale backup is removed first because File.renameTo can fail when the target name
        // already exists.
        if(bakFile.exists()) {
			if(!bakFile.delete()) {
				throw new SQLException("Could not delete existing file " + bakFileName);
			}
		}

        // create the backup file
		File f = null;
        
        f = new File(outputFileName);
        // When the target does not exist yet no backup is made, and a later failure just removes
        // the partial output.
        if(f.exists()) {
            File newBakFile = new File(bakFileName);
            if(!f.renameTo(newBakFile)) {
            	throw new SQLException("Could not rename existing file " + outputFileName + " to make a backup");
            }
        }
        
        // create the new file
        f = null;
		try {
            f = new File(outputFileName);
            f.createNewFile();
            out = new FileOutputStream(f);
			writeStream(
			        xmlModelLoader, 
			        out, 
			        toDatabase, 
			        output, 
			        xmlEncoding,
			        suppressTagClosings,
			        resolveDefaultNamespace,
			        useDocumentWriter,
			        saveConverter
			);

			f = null;
			
			// Set only after writeStream returns, so any exception leaves it false and triggers
			// the restore in finally.
			bSuccess = true;
		} catch (Exception e) {
			throw new SQLException("Could not save the file " + outputFileName
			        + " because a " + e.getClass() + " occurred and said: " + e.getMessage());
		} finally {
		    if (out != null) {
		        try {
		            // writeStream has already closed the stream on success; closing a
		            // FileOutputStream a second time has no effect.
		            out.close();
		        } catch (IOException e) {
		            throw new SQLException("Could not close the file. You should probably close your application:\n" 
		                    + e.getMessage() + "\n");
		        }
		    }
            
            // The partial output is removed first so that the .bak can be renamed back to the
            // original name. Failures at either step are only reported to the progress monitor, so
            // the SQLException from the write is the one thrown.
            if(!bSuccess) {
                // an error occurred; delete the output file
                f = new File(outputFileName);
                if(f.exists() && !f.delete()) {
                    progressMonitor.handle(new LevelMessageEvent("Could not delete the output file after an error occurred", 1));
                }
                f = null;       
                
                // and restore the backup file
                f = new File(bakFileName);
                if(f.exists() && !f.renameTo(new File(outputFileName))) {
                    progressMonitor.handle(new LevelMessageEvent("Could not restore the original file after an error occurred", 1));
                }
                f = null;
            }
		}
	}

	/**
	 * Checks the connection type, writes the model to the stream and closes it. A null stream
	 * returns without writing; a missing model loader or any failure becomes an SQLException
	 * naming the exception class.
	 */
	static void writeStream(XmlModelLoader xmlModelLoader, OutputStream out, boolean toDatabase, String input, String xmlEncoding, 
            boolean suppressTagClosings, boolean resolveDefaultNamespace, boolean useDocumentWriter, Converter saveConverter)
            throws SQLException {
	    if (out == null) {
	        return;
	    }
		
	    if (xmlModelLoader == null) {
			throw new SQLException("No DTD was found so no data was retrieved");
		}
		try {
			int connType = xmlModelLoader.getConnection().getCurrentSchema().getConnectionType();

			// Data is written only for connection type TYPE_FILE or when toDatabase is set. The
			// runtime exception for other types is turned into an SQLException by the catch below.
			if (connType == SnpsXmlConnection.TYPE_FILE || toDatabase) {
				writeData(
				        xmlModelLoader,
						out,
						input,
						xmlEncoding,
				        suppressTagClosings,
						resolveDefaultNamespace,
						useDocumentWriter,
						saveConverter);
			} else { // else we have a not supported connection type !
				throw new NestedRuntimeException("Ow. Connection type not supported: " + connType);
			}
			// Reached only after a successful write; on failure the stream stays open for the
			// caller, as writeFile's finally block handles.
			out.close();
		} catch (Exception e) {
			throw new SQLException(e.getClass().getName() + ": " + e.getMessage());
		}
	}

	/**
	 * Builds a namespace registry from the schema and a prefix assigner and wraps the stream in an
	 * XmlStreamWriter. It then writes either straight from the schema model through DocumentWriter
	 * or from the stored table rows through an Unloader.
	 */
	private static void writeData(XmlModelLoader xmlModelLoader, OutputStream out, String input, String xmlEncoding,
	        boolean suppressTagClosings, boolean resolveDefaultNamespace, boolean useDocumentWriter, Converter converter)
	        throws SQLException {
	    if (out == null) {
		    return;
		}

		if (xmlModelLoader == null) {
			throw new SQLException("No DTD was found so no data was retrieved");
		}

		try {
			Schema schema = xmlModelLoader.getRelationalModel().getModel();
			
		    XmlStreamWriter writer;
			PrefixAssigner prefixAssigner;
			
			String defaultURI = null;
			
			// when the namespace URI cannot be resolved, no default namespace is used
			if(!resolveDefaultNamespace) {
			    try {
			        defaultURI = schema.getRoot().getNamespaceUri();
			    } catch (ReferenceException e) {
			    } catch (InvalidNameException e) {
                } catch (LookupException e) {
                } catch (ImportException e) {
                }
			}
			
			// Mode 0 assigns prefixes around the default URI. Modes 1 and 2 use the session state
			// as a PrefixRegistry. Any other value fails and is reported as an SQLException.
			switch(xmlModelLoader.getConnection().getCurrentSchema().getNsPrefixGeneration()) {
			case 0:
			    prefixAssigner = new NamespacePrefixAssigner(defaultURI);
			    break;
			case 1:
			case 2:
			    // In mode 1 this is the registry that readDataFromStream stored during the last
			    // read.
			    prefixAssigner = new UniquePrefixAssigner((PrefixRegistry) 
			            xmlModelLoader.getConnection().getCurrentSchema().getSessionState());
			    break;
		    default:
		        throw new NestedRuntimeException("Should not occur for prefix generation");                
			}
			
			
		    // The writer uses this registry, built from the schema with the chosen assigner.
		    PrefixRegistry nsc =
		        new PopulatingRegistryFactory(schema, prefixAssigner).createContext();
		    
		    writer = new XmlStreamWriter(
		            out,
		            input, 
		            xmlEncoding, 
		            suppressTagClosings, 
		            converter, 
		            nsc);
		    
		    // saveToFile passes false here, so saves to the data file take the Unloader path.
		    if (useDocumentWriter) {
		        new DocumentWriter(writer).writeDocument(schema);
		    } else {
    			// The Unloader reads rows back through the schema's table store;
    			// use_prepared_statements defaults to true when the property is absent.
    			Unloader unloader = new Unloader(
    			            new DefaultTreeLoader(
    			                    xmlModelLoader.getConnection(), 
    			                    xmlModelLoader.getConnection().getCurrentSchema().getTableStore(),
    			                    xmlModelLoader.getRelationalModel(),
    			                    PropertyUtils.getBoolean(
    			                            xmlModelLoader.getConnection().getCurrentSchema().getProperties(), 
    			                            "use_prepared_statements",
    			                            true)
    			                    ),
    			                    xmlModelLoader.getRelationalModel(), 
    			                    new KeyValueQuery(xmlModelLoader.getConnection(), xmlModelLoader.getConnection().getCurrentSchema().getTableStore())
    			            );
    			unloader.unload(writer);
		    }
		} catch (Exception e) {
			// Every failure, SQLExceptions included, is rewrapped with the exception's class name
			// and message.
			throw new SQLException(e.getClass().getName() + ": " + e.getMessage());
		}
	}

    /**
     * Returns the prefix registry created for this file.
     */
    public PrefixRegistry getConfig()
    {
        return config;
    }
}
