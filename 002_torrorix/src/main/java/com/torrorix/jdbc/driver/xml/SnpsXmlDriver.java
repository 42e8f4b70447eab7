/*
 * Implements java.sql.Driver for jdbc:snps URLs and registers one instance with DriverManager when
 * the class is initialized. connect parses the URL with SnpsXmlConnection.parseUrl, picks either
 * the shared defaultFactory registry or a fresh one for a standalone connection, loads any extra
 * schema sources and opens the schema together with them. The static check methods run this path
 * end to end against local files through DriverManager.getConnection. main runs them by reflection
 * through runTest, which turns a failing test into a SQLException. The version fields feed the
 * Driver getters.
 */
package com.torrorix.jdbc.driver.xml;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
* JDBC driver giving relational access to XML data.
* The main method runs the test methods of this class given by name.
* @see SnpsXmlConnection regarding the properties supported by this driver
*/
public class SnpsXmlDriver implements Driver
{
	private static final String keyFileName= "jdbcxkey.xml";
	
	/*************************                   Static properties of this java driver class           **********************************/
	static SchemaRegistry defaultFactory= new SchemaRegistry(SchemaRegistry.nextId());
	/**
	 * Returned by getMajorVersion; together with minorVersion it also makes up buildVersion.
	 */
	public static final int majorVersion= 10;
    public static final int minorVersion= 1;
    public static final String driverVersion= "3.5.5";
    public static final String driverName= "Exampleco for XML";
    public static final String driverDescription= "Exampleco for XML driver";
    public static final String buildVersion= majorVersion+"."+minorVersion+driverVersion;

    /**
     * Public no-argument constructor used by the static block's registration; it does nothing
     * else.
     */
    public SnpsXmlDriver() throws SQLException {}
    
    static {
    	// Runs once when the class is initialized, so loading the class, for example by
    	// Class.forName, is enough for DriverManager.getConnection to reach this driver; a
    	// SQLException is only printed, so class initialization still completes.
    	try {
    		//registers this component to the driver manager.
    		DriverManager.registerDriver(new SnpsXmlDriver());
    	} catch(SQLException e) {e.printStackTrace();}
    }

    /**
     * Delegates to parseUrl with an empty Properties, so the answer depends on the URL alone and
     * no caller-supplied property plays a part.
     */
    public boolean acceptsURL (String url) throws SQLException
    {
    	//parses the url and returns null if no properties detected.
        if(SnpsXmlConnection.parseUrl(url, new Properties())!=null)
        	return true;
        return false;
    }

	/**
	 * Synchronized on the driver instance, so concurrent connects through the one registered
	 * instance run one at a time, schema loading included.
	 */
	public synchronized java.sql.Connection connect(String url, Properties info) throws java.sql.SQLException
    {
    	// Element 0 of the parsed result is the property set used for every later decision here;
    	// element 1 is passed only to openSchema.
    	Properties[] prop= SnpsXmlConnection.parseUrl(url, info);
    	// Returning null follows the JDBC contract for a URL this driver does not handle, letting
    	// DriverManager try other drivers.
    	if(prop == null)
    		return null;
    	Properties realProps= prop[0];
    	// Standalone counts as false when the property is absent.
    	boolean lti= com.torrorix.xmlfourth.util.PropertyUtils.getBoolean(realProps, "Standalone", false);
    	// A standalone connection cannot be combined with a DBProps bundle; the check runs before
    	// any registry or schema work, so nothing has been opened when it throws.
    	if(       lti 
    			  &&
    			realProps.containsKey("DBProps")){
    		throw new SQLException("Standalone is not compatible with a connection bundle");
    	}
    	// Non-standalone connections all go through this static registry, which is what lets
    	// checkMultipleSchemas see schemas added by one connection from another.
    	SchemaRegistry sourceFactory= SnpsXmlDriver.defaultFactory;
    	// DropOnDisconnect is written into realProps before loadSchemaSources and openSchema run,
    	// so both see it.
    	if( lti ){
    		//a standalone connection gets its own registry
    		realProps.put("DropOnDisconnect", "true");
    		// The new registry takes its own id from nextId and is held only by this local
    		// variable in this method.
    		sourceFactory= new SchemaRegistry(SchemaRegistry.nextId());
    	}
    	
    	// Extra schema sources are collected from the URL and properties first, then attached once
    	// the main schema is open on the chosen registry.
    	java.util.List sources= SchemaRegistry.loadSchemaSources(url, realProps);
        return sourceFactory.openSchema(url, realProps, prop[1]).openWithAdditionalSchemas(url, realProps, sources);
    }

	/**
	 * Always throws, so callers cannot obtain a parent logger from this driver.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

    public int getMajorVersion ()
    {
    	return majorVersion;
    }

    public int getMinorVersion ()
    {
        return minorVersion;
    }

    /**
     * Returns null rather than an array, so callers must check for null before iterating.
     */
    public DriverPropertyInfo[] getPropertyInfo (String url, Properties info) throws SQLException
    {
        return null;
    }

    public boolean jdbcCompliant ()
    {
        return false;
    }

    /**
     * Class of this driver, filled on first use by main or runTest and reused afterwards.
     */
    private static Class driverClass;
    
    /**
     * With arguments, runs the named tests in the order given. Without arguments, runs every
     * declared method whose name starts with "check". The first exception prints " ko" and
     * exits with status 1; otherwise the exit status is 0.
     */
    public static void main(String args[])
    {
    	try
    	{
	        // With arguments, each name runs in the order given and no name filter applies, so
	        // methods such as connectWebService can be run this way.
	        if(args.length >= 1)
	        {
	        	for(int i= 0; i != args.length; i++){
	        		String test= args[i];
	        		runTest(test);
	            }
	            
	        }
	        else
	        {
	        	// Resolves and caches the class the same way runTest does.
	        	Class caz= driverClass;
	    		if(caz == null) {
	    			try {
	    				caz = Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
	    			} catch (java.lang.ClassNotFoundException cnfe) {
	    				throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
	    			}
	    			driverClass= caz;
	    		}
            	// getDeclaredMethods includes private methods but returns them in no guaranteed
            	// order, so no order among the check methods is guaranteed.
            	Method ms[]= caz.getDeclaredMethods();
            	for(int i= 0; i != ms.length; i++){
            		// Only names starting with check run; connectWebService, connectAppModule,
            		// main and runTest are skipped.
            		if(ms[i].getName().startsWith("check"))
            			runTest(ms[i].getName());
            	}
	        }
	        
    	} catch (Exception e) {
    		// Any exception reaching here, including a SQLException from runTest, stops the
    		// remaining tests.
    		System.out.println(" ko");
    		e.printStackTrace();
    		System.exit(1);
    	}
    	//expect a clean exit
    	System.exit(0);
    }

	/**
	 * Runs the test method of this class with the given name.
	 */
	private static void runTest(String name) throws SQLException {
		// Each name must be a static method of this class taking no arguments.
		try {
			Class caz= driverClass;
			if(caz == null) {
				try {
					caz = Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
				} catch (java.lang.ClassNotFoundException cnfe) {
					throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
				}
				driverClass= caz;
			}
			// A null parameter-types argument looks up the no-argument overload; if none exists,
			// the NoSuchMethodException becomes the "No such test found" SQLException below.
			Method log= caz.getDeclaredMethod(name, null);
			// Invoked with a null target, which works for static methods; since the caller is this
			// class, private tests need no setAccessible call.
			log.invoke(null, null);
		} catch (java.lang.IllegalArgumentException iae) {
			// These three reflection failures are only printed, so runTest still returns normally
			// and main goes on to the next test.
			iae.printStackTrace();
		} catch (java.lang.SecurityException se) {
			se.printStackTrace();
		} catch (java.lang.IllegalAccessException iae) {
			iae.printStackTrace();
		} catch (java.lang.reflect.InvocationTargetException ite) {
			// A SQLException thrown inside the test is rethrown as is; any other exception is
			// wrapped, e.g. an Exception saying "XmlParser not validated." becomes "Exception
			// java.lang.Exception was caught saying XmlParser not validated.".
			if(ite.getTargetException() instanceof SQLException)
				throw (SQLException)ite.getTargetException();
			throw new SQLException("Exception "+ite.getTargetException().getClass().getName()+" was caught saying "+ite.getTargetException().getMessage());
		} catch (java.lang.NoSuchMethodException ite) {
			throw new SQLException("No such test found: "+name);
		}
		
		// Prints a blank line after each test that returns, separating the output of consecutive
		// tests.
		System.out.println();
	}

	/**
	 * Not prefixed with check, so it runs only when named on the command line; it just opens and
	 * closes a connection.
	 */
	private static void connectWebService() throws SQLException {
		Connection con= DriverManager.getConnection("jdbc:snps:xml?d=d:/temp/testdriverxml/SnpsInvokeWebService_XMethods/CountryInfoServiceSoapTypeTypes.xsd&f=D:/temp/testdriverxml/SnpsInvokeWebService_XMethods/CapitalCity.xml&s=WSDL&re=CapitalCityResponse");
			con.close();
	}
	
	/**
	 * Also run only by name; it only opens and closes a connection.
	 */
	private static void connectAppModule() throws SQLException {
		Connection con= DriverManager.getConnection("jdbc:snps:xml?d=d:/temp/pbxmlfx/AppModuleService.xsd&s=MYWSDL");
		con.close();
	}
	
	/**
	 * Opens two connections with st=true on schemas PERS1 and PERS2, expects the first not to
	 * reach PERS2, then reopens both with dod=true and expects the first to switch to PERS2.
	 */
	private static void checkStandaloneConnections() throws SQLException {
		System.out.println("Validating standalone connections...");
		//we connect a first time:
		Connection con1= DriverManager.getConnection("jdbc:snps:xml?d=D:/Examplesoft/xml/validation/personal.dtd&s=PERS1&st=true");
		Connection con2= DriverManager.getConnection("jdbc:snps:xml?d=D:/Examplesoft/xml/validation/personal.dtd&s=PERS2&st=true");
		//verify that that schema does not exist
		boolean pers2Exists= false;
		// Expected-failure pattern used throughout these tests: the flag is set only if the
		// statement succeeds, and a set flag makes the test throw.
		try 
		{
			con1.createStatement().execute("set schema PERS2");
			pers2Exists= true;
		} 
		catch(SQLException sqle) {}
		if(pers2Exists)
			throw new SQLException("Ow. Schema PERS2 exists!");
		//we then create these schemas:
		con1.createStatement().execute("create schema PERS2 with dtd \"D:/Examplesoft/xml/validation/personal.dtd\"");
		// Both creates must succeed, because any SQLException here propagates out and fails the
		// test.
		con2.createStatement().execute("create schema PERS1 with dtd \"D:/Examplesoft/xml/validation/personal.dtd\"");
		//close connection
		con1.close();
		con2.close();
		//reopen
		con1= DriverManager.getConnection("jdbc:snps:xml?d=D:/Examplesoft/xml/validation/personal.dtd&s=PERS1&dod=true");
		// After reopening, the set schema PERS2 on con1 below must succeed for the test to pass.
		con2= DriverManager.getConnection("jdbc:snps:xml?d=D:/Examplesoft/xml/validation/personal.dtd&s=PERS2&dod=true");
		//switch to the schema of the other connection
		con1.createStatement().execute("set schema PERS2");
		//close both connections
		con1.close();
		con2.close();
		System.out.println("Finished standalone connections");
	}
	
	/**
	 * Round-trips one inserted row: the id written as 'person' for key 20 must read back
	 * unchanged.
	 */
	private static void checkTablesInStrings() throws SQLException {
		System.out.println("Validating tables in Strings...");
		Connection con= DriverManager.getConnection("jdbc:snps:xml?f=D:/Examplesoft/xml/validation/personal.xml&s=PERS");
		try {
			con.createStatement().execute("insert into person(personnelfk, personpk, id) values (0, 20, 'person')");
			ResultSet rs= con.createStatement().executeQuery("select * from person where personpk=20");
			if(!rs.next())
				throw new SQLException("Could not find the row with a pk=20");
			String s= rs.getString("ID");
			if(!s.equals("person"))
				throw new SQLException("The data has been altered: "+s+"!!!");
		} finally {
			// The connection is closed whether the checks pass or throw.
			con.close();
		}
		System.out.println("Finished tables in Strings");
	}
	
	/**
	 * Checks schema sharing through the default registry: schemas added by one connection are
	 * expected to be visible from another, to stay while a connection still references them and to
	 * disappear after the last one closes.
	 */
	private static void checkMultipleSchemas() throws SQLException {
		System.out.println("Validating multiple schemas...");
		Properties props= new Properties();
		// Each addschemaN property holds a full driver URL for one extra schema, numbered 1 to 4
		// here.
		props.setProperty("addschema1", "jdbc:snps:xml?d=d:/examplesoft/xml/bapis/BAPI_BANK_GETLIST_event.xsd&s=S1&dod=true");
		props.setProperty("addschema2", "jdbc:snps:xml?d=d:/examplesoft/xml/bapis/BAPI_BANK_GETLIST_reply.xsd&s=S2&dod=true");
		props.setProperty("addschema3", "jdbc:snps:xml?d=d:/examplesoft/xml/bapis/BAPI_BANK_GETLIST_request.xsd&s=S3&dod=true");
		props.setProperty("addschema4", "jdbc:snps:xml?d=d:/examplesoft/xml/bapis/BAPI_BANK_GETLIST_response.xsd&s=S4&dod=true");
		Connection con1= DriverManager.getConnection("jdbc:snps:xml", props);
		// con2 adds no schemas of its own and is used only to observe what the other connections
		// register.
		Connection con2= DriverManager.getConnection("jdbc:snps:xml");
		
		//verifying that we can open these 4
		con2.createStatement().execute("set schema S1");
		con2.createStatement().execute("set schema S2");
		con2.createStatement().execute("set schema S3");
		con2.createStatement().execute("set schema S4");
		con2.createStatement().execute("set schema \"\"");
		
		//verifying that a schema referenced by another connection cannot be dropped
		boolean dropped= false;
		// Dropping S1 through con1 is expected to fail.
		try {	
			con1.createStatement().execute("drop schema S1");
			dropped= true;
		} catch(SQLException sqle) {}
		if(dropped)
			throw new SQLException("Ow. I could drop a schema that is referenced by another connection!");
		
		//creating a new connection containing a new schema and schema S2
		Properties props2= new Properties();
		props2.setProperty("addschema1", "jdbc:snps:xml?d=d:/examplesoft/xml/bapis/BAPI_COMPANY_GETLIST_event.xsd&s=S5&dod=true");
		props2.setProperty("addschema2", "jdbc:snps:xml?d=d:/examplesoft/xml/bapis/BAPI_BANK_GETLIST_reply.xsd&s=S2&dod=true");
		// con3 shares S2 with con1 and adds S5, so S2 is expected to survive con1's close while S1
		// is expected to vanish.
		Connection con3= DriverManager.getConnection("jdbc:snps:xml", props2);
		//drops connection registering S1.
		con1.close();
		//verify that S1 is gone:
		boolean s1Exists= false;
		try {	
			con2.createStatement().execute("set schema S1");
			s1Exists= true;
		} catch(SQLException sqle) {}
		if(s1Exists)
			throw new SQLException("Ow. Schema S1 still exists!");
		//verify that S2 and S5 are still there:
		con2.createStatement().execute("set schema S2");
		con2.createStatement().execute("set schema S5");
		con2.createStatement().execute("set schema \"\"");
		con3.close();
		//verify they both go away
		boolean s2Exists= false;
		boolean s5Exists= false;
		// After con3 closes, S2 and S5 must both be gone; each is checked in its own
		// expected-failure block.
		try {	
			con2.createStatement().execute("set schema S2");
			s2Exists= true;
		} catch(SQLException sqle) {}
		if(s2Exists)
			throw new SQLException("Ow. Schema S2 still exists!");
		try {	
			con2.createStatement().execute("set schema S5");
			s5Exists= true;
		} catch(SQLException sqle) {}
		if(s5Exists)
			throw new SQLException("Ow. Schema S5 still exists!");
		//try to create a new connection to an entire directory:
		Connection dirCon= DriverManager.getConnection("jdbc:snps:xml?asp=d:/examplesoft/xml/xsds&dod=true");
		//check schemas bankrequest and compnayRequest:
		con2.createStatement().execute("set schema BNKRP");
		// BNKRP and CMPRQ are expected among the schemas opened by the asp directory connection.
		con2.createStatement().execute("set schema CMPRQ");
		con2.createStatement().execute("set schema \"\"");
		dirCon.close();
		//try to connect to a BAPI directory:
		Connection dirCon2= DriverManager.getConnection("jdbc:snps:xml?asb=bapis&dod=true");
		//check schemas S1 and S4:
		con2.createStatement().execute("set schema S1");
		// S1 and S4 are expected back through the asb connection; S4 is then dropped explicitly.
		con2.createStatement().execute("set schema S4");
		dirCon2.close();
		//cleanup and drop S4 from memory
		con2.createStatement().execute("drop schema S4");
		//close the remaining connection
		con2.close();
		System.out.println("Finished multiple schemas");
	}
	
	/**
	 * Passes if the connection with the XSD, the data file and ll=1023 opens and closes without an
	 * exception.
	 */
	private static void checkXsdReferences() throws SQLException {
		System.out.println("Validating XSD references...");
		System.out.print("Connecting...");
		Connection con= DriverManager.getConnection("jdbc:snps:xml?d=d:/examplesoft/xml/loc_req/LOCATION_request.xsd&s=REQ&f=d:/temp/PS_LOC_I.xml&ll=1023&lf=");
		System.out.println(" ok");
		con.close();
		System.out.println("Finished XSD references");
	}
	
	private static void checkIdocConnection() throws SQLException {
		System.out.println("Validating IDOC Connection...");
		System.out.print("Connecting...");
		// Uses the jdbc:snps:idoc prefix; the test then writes the data back out both as a file
		// and as an XML file.
		Connection con= DriverManager.getConnection("jdbc:snps:idoc?f=d:/examplesoft/xml/idoc/data/matmas01.idoc&d=d:/examplesoft/xml/idoc/WE63/matmas01&s=IDOC&lf=");
		System.out.println(" ok");
		System.out.print("Recreating the file...");
		con.createStatement().execute("create file \"d:/examplesoft/xml/matmas01.idoc\"");
		System.out.println(" ok");
		System.out.print("Creating an XML file from the data...");
		con.createStatement().execute("create xmlfile \"d:/examplesoft/xml/testidoc.xml\""); 
		System.out.println(" ok");
		con.close();
		System.out.println("Finished IDOC Connection");
	}
	
	private static void checkEdiConnection() throws SQLException {
		System.out.println("Validating EDI Connection...");
		System.out.print("Connecting... ");
		// Same steps as the IDOC test, with the jdbc:snps:edi prefix and an EDI format
		// description.
		java.sql.Connection con= DriverManager.getConnection("jdbc:snps:edi?f=d:/examplesoft/xml/edi/data/edi.test&d=d:/examplesoft/xml/edi/formatdescription/edifact.93.a.orders.xml&s=EDI&lf=");
		System.out.println("ok");
		System.out.print("Recreating the file... ");
		con.createStatement().execute("create file \"d:/examplesoft/xml/test.edi\"");
		System.out.println("ok");
		System.out.print("Creating an XML file from the data... ");
		con.createStatement().execute("create xmlfile \"d:/examplesoft/xml/testedi.xml\""); 
		System.out.println("ok");
		con.close();
		System.out.println("Finished EDI Connection");
	}
	
	/**
	 * Runs one long scenario on a single statement: loading two files, building and writing a
	 * target schema, joining across schemas, truncating and dropping, reconnecting by URL, then
	 * checking when memory connections are reused.
	 */
	private static void checkXmlConnection() throws SQLException, java.io.FileNotFoundException {
		System.out.println("Validating XML Connection...");
		System.out.print("Connecting...");
		Connection con = DriverManager.getConnection("jdbc:snps:xml?lf=");
		System.out.println(" ok");
		System.out.println("Connected with version "+con.getMetaData().getDriverVersion());
		Statement stmt= con.createStatement();
		System.out.print("Loading file personal...");
		stmt.execute("load file \"d:/Examplesoft/xml/personal.xml\" on schema PERS readonly auto_unlock");
		System.out.println(" ok");
		
		System.out.print("Validating HSQL functions...");
		// Only checks that a function such as abs is accepted on the loaded data.
		stmt.execute("select abs(personpk) from pers.person");
		System.out.println(" ok");
		System.out.print("Loading file department...");
		stmt.execute("load file \"d:/Examplesoft/xml/department.xml\" on schema DEPT auto_unlock");
		System.out.println(" ok");
		System.out.print("Creating the target schema...");
		stmt.execute("create schema TARG with dtd \"d:/Examplesoft/xml/target.dtd\"");
		System.out.println(" ok");
		System.out.print("Selecting target schema...");
		stmt.execute("set schema TARG");
		System.out.println(" ok");
		System.out.print("Inserting something into the root...");
		// Creates root row 1 so that the employee row inserted later can use rootfk 1.
		stmt.executeUpdate("insert into root(rootpk, snpsfilename, snpsfilepath, snpsloaddate) values(1, null, null, null)");
		System.out.println(" ok");
		System.out.print("Getting metadata of the target...");
		// An empty catalog, schema TARG, the % table pattern and null types together list every
		// table of TARG.
		ResultSet rs= con.getMetaData().getTables("", "TARG", "%", null);
		System.out.println(" ok");
		System.out.print("Tables and columns in target schema: ");
		// comma and column start empty and switch to ", " after the first item, so the output
		// reads like A(X, Y), B(Z).
		String comma= "";
		while(rs.next()){
			System.out.print(comma+rs.getString("TABLE_NAME")+"(");
			ResultSet columns= con.getMetaData().getColumns("", "TARG", rs.getString("TABLE_NAME"), "%");
			String column= "";
			while(columns.next()){
				System.out.print(column+columns.getString("COLUMN_NAME"));
				column=", ";
			}
			System.out.print(")");
			comma= ", ";
		}
		System.out.println(".");
		System.out.print("Inserting data...");
		stmt.executeUpdate("insert into employee (rootfk, name) values (1, 'John')");
		System.out.println(" ok");
		System.out.print("Creating target file...");
		// Writes the TARG data to a file with ROOT as the root table.
		stmt.execute("create file \"d:/Examplesoft/xml/target.xml\" roottable ROOT");
		System.out.println(" ok");
		System.out.print("Dropping target schema...");
		// Drops the current schema, which is TARG from the set schema above.
		stmt.execute("drop schema");
		System.out.println(" ok");
		System.out.print("Launching a select on both source schemas...");
		// Joins PERS and DEPT tables on href, which needs both loaded schemas still present after
		// TARG is gone.
		stmt.executeQuery("select p.id from pers.person p, pers.url u1, dept.employee e, dept.url u2 where u1.href=u2.href and u1.personfk=p.personpk and u2.employeefk=e.employeepk");
		System.out.println(" ok");
		System.out.print("Creating another target from a source...");
		stmt.execute("set schema PERS");
		stmt.execute("create file \"d:/Examplesoft/xml/target2.xml\"");
		System.out.println(" ok");
		System.out.print("Truncating schema pers...");
		// Truncates the current schema PERS; the select below must then find no row in person.
		stmt.execute("truncate schema");
		System.out.println(" OK");
		System.out.print("Verifying that one table is empty in this schema...");
		rs= stmt.executeQuery("select * from person");
		if(rs.next())
			throw new SQLException("Truncate did not truncate a table");
		System.out.println(" OK");
		System.out.print("Dropping all schemas...");
		// The first drop takes the current schema PERS, the second names DEPT explicitly.
		stmt.execute("drop schema");
		stmt.execute("drop schema dept");
		System.out.println(" ok");
		System.out.print("Closing connection...");
		con.close();
		System.out.println(" ok");
		System.out.print("Connecting directly to the file without loading the data...");
		// Reconnects straight to the file with ldoc=false; the schema is dropped before the next
		// connect reuses the name PERS.
		con = DriverManager.getConnection("jdbc:snps:xml?f=d:/Examplesoft/xml/personal.xml&s=PERS&ldoc=false&lf=&ll=255");
		System.out.println(" ok");
		System.out.print("Dropping schema and reconnecting...");
		con.createStatement().execute("drop schema");
		con.close();
		// A third connection with ro=true and ll=13 only has to open and close.
		con = DriverManager.getConnection("jdbc:snps:xml?f=d:/Examplesoft/xml/personal.xml&s=PERS&ro=true&lf=&ll=13");
		con.close();
		System.out.println(" ok");
		
		System.out.print("Validating memory connections...");
		// Memory connections are built on defaultFactory, the same registry ordinary connects use.
		Connection con1= SnpsXmlConnection.writeStream(new FileInputStream("d:/Examplesoft/xml/personal.xml"), "PERS", true, SnpsXmlDriver.defaultFactory);
		//the first connection will get closed, let's reopen
		Connection con2= SnpsXmlConnection.writeStream(new FileInputStream("d:/Examplesoft/xml/personal.xml"), "PERS", true, SnpsXmlDriver.defaultFactory);
		// For PERS with true, a second writeStream must return a new object.
		if(con1 == con2)
			throw new SQLException("A memory connection is kept even it should have been regenerated");
		// A DEPT stream must not return the PERS connection.
		if(SnpsXmlConnection.writeStream(new FileInputStream("d:/Examplesoft/xml/department.xml"), "DEPT", false, SnpsXmlDriver.defaultFactory) == con2)
			throw new SQLException("Two different memory connections return the same connection");
		con1= SnpsXmlConnection.writeStream(new FileInputStream("d:/Examplesoft/xml/department.xml"), "DEPT", false, SnpsXmlDriver.defaultFactory);
		con2.close();
		// For DEPT with false, writeStream must hand back the same object again, even with con2
		// closed in between.
		con2= SnpsXmlConnection.writeStream(new FileInputStream("d:/Examplesoft/xml/department.xml"), "DEPT", false, SnpsXmlDriver.defaultFactory);
		if(con1 != con2)
			throw new SQLException("The same connection should have been returned but I got another one");
		con1.close();
		System.out.println(" ok");
		System.out.println("Finished XML Connection");
	}
	
	/**
	 * Opens with dp_vl=300 and dp_nl=12 and expects these as the COLUMN_SIZE of
	 * LOCATION_TBL.ACTION and LOCATION_TBL.ROW.
	 */
	private static void checkCustomLengths() throws Exception {
		System.out.println("Validating Custom Lengths");
		Connection con= null;
		
		

		try {
			
			con= DriverManager.getConnection("jdbc:snps:xml?d=d:/examplesoft/xml/loc_req/LOCATION_request.xsd&s=REQ&dp_vl=300&dp_nl=12");
			ResultSet rs1= con.getMetaData().getColumns(null, "REQ", "LOCATION_TBL", "ACTION");
			// If the column is not found, next() is false and no size is checked.
			if(rs1.next()) {
				int len= rs1.getInt("COLUMN_SIZE");
				if(len != 300) {
					throw new Exception("custom varchar column size was not correct: "+len+" instead of 300");
				}
			}
			rs1.close();
			ResultSet rs2= con.getMetaData().getColumns(null, "REQ", "LOCATION_TBL", "ROW");
			if(rs2.next()) {
				int len= rs2.getInt("COLUMN_SIZE");
				if(len != 12) {
					throw new Exception("custom numeric column size was not correct: "+len+" instead of 12");
				}
			}
			rs2.close();
		} finally {
			// con starts as null, so the finally block closes a connection only if one was opened.
			if(con != null)
				con.close();
		}
		System.out.println("Finished Custom Lengths");
	}
	
	private static void checkXmlParser() throws Exception {
		// A true result from runSelfTest counts as failure here.
		if(XmlRequestParser.runSelfTest())
			throw new Exception("XmlParser not validated.");
	}
	
}
