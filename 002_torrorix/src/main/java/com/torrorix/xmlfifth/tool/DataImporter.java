package com.torrorix.xmlfifth.tool;

import com.torrorix.xmlfifth.db.DbConnector;
import com.torrorix.xmlfifth.db.DbPropertyKeys;
import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.ddl.DbDialect;
import com.torrorix.xmlfifth.ddl.DialectFactory;
import com.torrorix.xmlfifth.ddl.FixedTableExistencePolicy;
import com.torrorix.xmlfifth.ddl.SchemaException;
import com.torrorix.xmlfifth.ddl.TableMaintainer;
import com.torrorix.xmlfifth.ddl.UnsupportedTechnologyException;
import com.torrorix.xmlfifth.ddl.ValidationException;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.xml.XmlModelParser;
import com.torrorix.xmlfourth.util.DriverLoader;
import com.torrorix.xmlfourth.util.PropertyUtils;
import com.torrorix.xmlfourth.exception.InvalidPropertyException;
import com.torrorix.xmlthird.formatters.FormatterFactory;
import com.torrorix.xmlthird.listeners.WriterListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Command-line tool that creates the tables of an XML schema file in the database described by a
 * properties file.
 */
public class DataImporter {
	/**
	 * Creates the tables of an XML schema file in a database.
	 * 
	 * @param args
	 *            XML schema file followed by the file containing the database
	 *            properties.
	 */
	public static void main(String[] args) {
		try {
			// Two arguments are required; with fewer, the array access throws, and the catch below
			// only prints that.
			importSchema(args[0], args[1]);
		} catch (Exception e) {
			// Every failure is printed rather than rethrown, so main returns normally either way.
			e.printStackTrace();
		}
	}

	/**
	 * Import schema from properties and XML schema files.
	 */
	private static void importSchema(String xmlFile, String dbProps)
			throws FileNotFoundException, SAXException, IOException,
			ParserConfigurationException, InvalidPropertyException,
			SQLException, UnsupportedTechnologyException, ValidationException,
			SchemaException {
		// Get the XML schema.
		Model schema = XmlModelParser.parseFile(xmlFile);
		// Read the properties that determine the SQL context.
		Properties sysProps = PropertyUtils.loadBundleProperties(dbProps);
		// The loaded keys are remapped against ALL_DB_PROPS before the connection is opened and
		// "url" and "driver" are read, so those lookups see the remapped set.
		sysProps = PropertyUtils.mapKeys(null, sysProps,
				new String[][] { DbPropertyKeys.ALL_DB_PROPS });
		// Connect to that SQL context.
		Connection conn = DbConnector.getConnection(sysProps, null);
		try {
		// Record the database URL.
		String databaseUrl = sysProps.getProperty("url");
		// Load the JDBC driver.
		Driver driver = DriverLoader.getDriver(sysProps
				.getProperty("driver"), databaseUrl);
		// Listener writing messages to the console.
		WriterListener console = new WriterListener("Writer",
				new OutputStreamWriter(System.out), FormatterFactory
						.createWithLevels(DebugFlags.MESSAGES));
		// Get the helper for the SQL dialect.
		DbDialect dialect = DialectFactory.chooseHelper(driver, databaseUrl,
				console);
		// Import the schema into the SQL context.
		TableMaintainer maker = new TableMaintainer(conn, dialect,
				new FixedTableExistencePolicy(), console);
		// Tables are created through the connection opened above, using the dialect chosen from
		// the driver and URL.
		maker.createTables(schema, true, true, true);
		} finally {
			conn.close();
		}
	}

}
