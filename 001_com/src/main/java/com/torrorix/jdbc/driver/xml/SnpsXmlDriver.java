/*
 * Implements a JDBC driver that registers itself with DriverManager when the class is initialized,
 * and also carries a command-line self-test harness. connect parses the URL into a pair of
 * property sets, picks the shared ConnectionFactory or a new per-connection one, loads entries and
 * asks that factory for a connection. main runs static methods of a reflectively loaded class, one
 * at a time through runNamedTest, turning failures into SQLException and a non-zero exit code. The
 * run/check methods each open connections through DriverManager and throw SQLException when a step
 * that must fail succeeds, or when a result differs from the expected value. Literal text passes
 * through decode first.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfourth.reflect.PropertiesLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

public class SnpsXmlDriver implements Driver {
	private static final String emptyText = "";
	/**
	 * Factory shared by every connection that does not ask for an independent pool, and passed
	 * directly to SnpsXmlConnection.writeStream in runMetadataTest.
	 */
	static ConnectionFactory factory = new ConnectionFactory(ConnectionFactory.nextId());
	public static final int majorVersion = 10;
	public static final int minorVersion = 1;
	public static final String INDEPENDENT_POOL_PROPERTY = "";
	public static final String POOL_CONFLICT_PROPERTY = "";
	public static final String OVERRIDE_PROPERTY = "";
	public static final String OVERRIDE_VALUE = "";
	/**
	 * Caches the class whose methods main and runNamedTest invoke. It is loaded with Class.forName
	 * on first use by either method.
	 */
	static Class testClass;

	static {
		try {
			// Runs during class initialization, so loading this class is enough to register it. A
			// registration failure is only printed and the class still initializes.
			DriverManager.registerDriver(new SnpsXmlDriver());
		}
		catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * DriverManager needs an instance, and the static block creates it with this constructor,
	 * which does nothing.
	 */
	public SnpsXmlDriver() throws SQLException {
	}

	@Override public boolean acceptsURL(final String jdbcUrl) throws SQLException {
		// Uses the same parser as connect with an empty property set, so a URL is accepted exactly
		// when connect would not return null for it.
		return SnpsXmlConnection.parseUrl(jdbcUrl, new Properties()) != null;
	}

	/**
	 * Synchronized on this driver object, so two threads cannot interleave the independent-pool
	 * check, the property update and the factory lookup on the same instance.
	 */
	@Override public synchronized Connection connect(final String jdbcUrl, final Properties driverProps) throws SQLException {
		// Parse the URL and its properties; null when this driver does not handle the URL
		final Properties[] connProps = SnpsXmlConnection.parseUrl(jdbcUrl, driverProps);
		if (connProps == null)
			return null;
		final Properties props = connProps[0];
		// Should this connection use its own factory instead of the shared one
		final boolean independentPool = PropertiesLoader.readBoolean(props, decode(""), false);
		// Asking for an independent pool while a second, conflicting key is present is rejected
		// before any factory is touched.
		if (independentPool && props.containsKey(decode("")))
			throw new SQLException(decode(""));
		ConnectionFactory targetFactory = factory;
		if (independentPool) {
			// The put happens before loadEntries and getOrCreate, so both of them see the marker
			// entry in props.
			props.put(decode(""), decode(""));
			// A new factory for each call means a connection made this way shares nothing with the
			// pool in the static field.
			targetFactory = new ConnectionFactory(ConnectionFactory.nextId());
		}
		final List extractedSources = ConnectionFactory.loadEntries(jdbcUrl, props);
		// The second parsed property set goes only to getOrCreate, and the entries loaded from the
		// first set go to open.
		return targetFactory.getOrCreate(jdbcUrl, props, connProps[1]).open(jdbcUrl, props, extractedSources);
	}

	public int getMajorVersion() {
		// Keep in step with the majorVersion constant, since this returns the literal rather than
		// the field.
		return 10;
	}

	public int getMinorVersion() {
		// Keep in step with the minorVersion constant for the same reason.
		return 1;
	}

	public DriverPropertyInfo[] getPropertyInfo(final String driverProperties1, final Properties driverProperties2) throws SQLException {
		// Returns null, not an array, so no property descriptions are offered.
		return null;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// No java.util.logging parent logger is exposed.
		throw new SQLFeatureNotSupportedException();
	}

	public static void main(final String[] args) {
		try {
			// With arguments, each name is run in the order given and the first SQLException stops
			// the run. Without arguments, every declared method of the loaded class whose name
			// starts with the decoded prefix is run, in the order getDeclaredMethods returns them,
			// which Java does not specify.
			if (args.length >= 1) {
				// Run only the named tests
				for (int idx = 0; idx < args.length; idx++) {
					SnpsXmlDriver.runNamedTest(args[idx]);
				}
			}
			else {
				// Run all tests whose names match the prefix
				Class thisClass = SnpsXmlDriver.testClass;
				if (thisClass == null)
					try {
						thisClass = (SnpsXmlDriver.testClass = Class.forName(decode("")));
					}
					catch (final ClassNotFoundException e1) {
						// NoClassDefFoundError is an Error, not an Exception, so the catch below
						// does not handle it and it leaves main before either System.exit call.
						throw new NoClassDefFoundError(e1.getMessage());
					}
				final Method[] methods = thisClass.getDeclaredMethods();
				for (int idx = 0; idx < methods.length; idx++) {
					if (methods[idx].getName().startsWith(decode("")))
						SnpsXmlDriver.runNamedTest(methods[idx].getName());
				}
			}
		}
		catch (final Exception e2) {
			System.out.println(decode(""));
			e2.printStackTrace();
			// System.exit ends the JVM even if connections have left non-daemon threads running,
			// so the exit code reflects only whether an exception escaped.
			System.exit(1);
		}
		System.exit(0);
	}

	/**
	 * Finds a declared method with no parameters by name and invokes it with a null target, so
	 * only static no-argument methods can run here.
	 */
	private static void runNamedTest(final String meth) throws SQLException {
		try {
			// Get the method
			Class thisClass = SnpsXmlDriver.testClass;
			if (thisClass == null)
				try {
					thisClass = (SnpsXmlDriver.testClass = Class.forName(decode("")));
				}
				catch (final ClassNotFoundException e1) {
					throw new NoClassDefFoundError(e1.getMessage());
				}
			// Reflect
			thisClass.getDeclaredMethod(meth, null).invoke(null, null);
		}
		catch (final IllegalArgumentException e2) {
			// Argument, security and access failures are printed and swallowed, so main goes on to
			// the next name as though the call had passed.
			e2.printStackTrace();
		}
		catch (final SecurityException e3) {
			e3.printStackTrace();
		}
		catch (final IllegalAccessException e4) {
			e4.printStackTrace();
		}
		catch (final InvocationTargetException e5) {
			// An SQLException thrown inside the invoked method is unwrapped and rethrown
			// unchanged. Any other cause is turned into an SQLException built from its class name
			// and message.
			if (e5.getTargetException() instanceof SQLException)
				throw (SQLException)e5.getTargetException();
			throw new SQLException(new StringBuffer(decode("")).append(e5.getTargetException().getClass().getName())
					.append(decode("")).append(e5.getTargetException().getMessage()).toString());
		}
		catch (final NoSuchMethodException e6) {
			throw new SQLException(new StringBuffer(decode("")).append(meth).toString());
		}
		// The blank line is printed after a successful run and after a swallowed failure alike.
		System.out.println();
	}

	/**
	 * Opens and closes one connection, passing only if DriverManager can route the URL to a driver
	 * and the connect succeeds.
	 */
	private static void checkConnection() throws SQLException { DriverManager.getConnection(decode("")).close(); }

	private static void runTransactionTest() throws SQLException {
		System.out.println(decode(""));
		final Connection c1 = DriverManager.getConnection(decode(""));
		final Connection c2 = DriverManager.getConnection(decode(""));
		Statement stat;
		boolean executed = false;
		// The first statement on c1 must fail: executed becomes true only if execute returns
		// normally, and then the check throws.
		try {
			stat = c1.createStatement();
			stat.execute(decode(""));
			executed = true;
		}
		catch (final SQLException e1) {}
		if (executed)
			throw new SQLException(decode(""));
		stat = c1.createStatement();
		stat.execute(decode(""));
		stat = c2.createStatement();
		stat.execute(decode(""));
		c1.close();
		c2.close();
		final Connection c3 = DriverManager.getConnection(decode(""));
		final Connection c4 = DriverManager.getConnection(decode(""));
		stat = c3.createStatement();
		stat.execute(decode(""));
		c3.close();
		c4.close();
		System.out.println(decode(""));
	}

	private static void runQueryTest() throws SQLException {
		System.out.println(decode(""));
		final Connection c = DriverManager.getConnection(decode(""));
		try {
			// The result must have at least one row, and the named column of the first row must
			// equal the expected text.
			Statement stat = c.createStatement();
			stat.execute(decode(""));
			stat = c.createStatement();
			final ResultSet rs = stat.executeQuery(decode(""));
			if (!rs.next())
				throw new SQLException(decode(""));
			final String value = rs.getString(decode(""));
			if (!value.equals(decode("")))
				throw new SQLException(new StringBuffer(decode("")).append(value).append(decode("")).toString());
		}
		finally {
			// Closed in finally, so a failed check does not leave the connection open.
			c.close();
		}
		System.out.println(decode(""));
	}

	private static void runMultiConnectionTest() throws SQLException {
		System.out.println(decode(""));
		Properties p = new Properties();
		p.setProperty(decode(""), decode(""));
		p.setProperty(decode(""), decode(""));
		p.setProperty(decode(""), decode(""));
		p.setProperty(decode(""), decode(""));
		// c1x gets explicit properties, while the daemon connection opens by URL alone and carries
		// out the statements that follow.
		final Connection c1x = DriverManager.getConnection(decode(""), p);
		final Connection daemon = DriverManager.getConnection(decode(""));
		Statement stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		// executed is shared by all later checks. Any check that sets it to true throws at once,
		// so it is still false when each following check starts.
		boolean executed = false;
		try {
			stat = c1x.createStatement();
			stat.execute(decode(""));
			executed = true;
		}
		catch (final SQLException e1) {}
		if (executed)
			throw new SQLException(decode(""));
		p = new Properties();
		p.setProperty(decode(""), decode(""));
		p.setProperty(decode(""), decode(""));
		final Connection c2x = DriverManager.getConnection(decode(""), p);
		// Once c1x is closed, the next statement on the daemon connection must fail.
		c1x.close();
		try {
			stat = daemon.createStatement();
			stat.execute(decode(""));
			executed = true;
		}
		catch (final SQLException e2) {}
		if (executed)
			throw new SQLException(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		// Once c2x is closed, both of the next two daemon statements must fail.
		c2x.close();
		try {
			stat = daemon.createStatement();
			stat.execute(decode(""));
			executed = true;
		}
		catch (final SQLException e3) {}
		if (executed)
			throw new SQLException(decode(""));
		try {
			stat = daemon.createStatement();
			stat.execute(decode(""));
			executed = true;
		}
		catch (final SQLException e4) {}
		if (executed)
			throw new SQLException(decode(""));
		// Opening d is expected to make the daemon statements that follow succeed again.
		final Connection d = DriverManager.getConnection(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		d.close();
		final Connection c3x = DriverManager.getConnection(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		stat = daemon.createStatement();
		stat.execute(decode(""));
		c3x.close();
		stat = daemon.createStatement();
		stat.execute(decode(""));
		daemon.close();
		System.out.println(decode(""));
	}

	private static void runSimpleTest() throws SQLException {
		System.out.println(decode(""));
		// Each step prints a label without a newline and completes the line only after the step
		// returns, so a failure leaves the output ending on the step that threw.
		System.out.print(decode(""));
		final Connection c = DriverManager.getConnection(decode(""));
		System.out.println(decode(""));
		c.close();
		System.out.println(decode(""));
	}

	private static void runStatementTest() throws SQLException {
		System.out.println(decode(""));
		System.out.print(decode(""));
		final Connection c = DriverManager.getConnection(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		c.createStatement().execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		c.createStatement().execute(decode(""));
		System.out.println(decode(""));
		c.close();
		System.out.println(decode(""));
	}

	private static void runBatchTest() throws SQLException {
		System.out.println(decode(""));
		System.out.print(decode(""));
		final Connection c = DriverManager.getConnection(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		c.createStatement().execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		c.createStatement().execute(decode(""));
		System.out.println(decode(""));
		c.close();
		System.out.println(decode(""));
	}

	private static void runMetadataTest() throws SQLException, FileNotFoundException {
		System.out.println(decode(""));
		System.out.print(decode(""));
		final Connection c = DriverManager.getConnection(decode(""));
		System.out.println(decode(""));
		System.out.println(new StringBuffer(decode("")).append(c.getMetaData().getDriverVersion()).toString());
		final Statement stat = c.createStatement();
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.executeUpdate(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		// A null type array asks JDBC for tables of every type.
		final ResultSet meta = c.getMetaData().getTables("", decode(""), "", null);
		System.out.println(decode(""));
		System.out.print(decode(""));
		// Print every table followed by its columns
		String preText = "";
		while (meta.next()) {
			System.out.print(new StringBuffer(String.valueOf(preText)).append(meta.getString(decode(""))).append(emptyText)
					.toString());
			final ResultSet columns = c.getMetaData().getColumns("", decode(""), meta.getString(decode("")), emptyText);
			String columnSeparator = "";
			while (columns.next()) {
				System.out.print(new StringBuffer(String.valueOf(columnSeparator)).append(columns.getString(decode(""))).toString());
				columnSeparator = decode("");
			}
			System.out.print(emptyText);
			preText = decode("");
		}
		System.out.println(emptyText);
		System.out.print(decode(""));
		stat.executeUpdate(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.executeQuery(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		final ResultSet metarow = stat.executeQuery(decode(""));
		// The query must return no rows. Any first row makes the test fail.
		if (metarow.next())
			throw new SQLException(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		stat.execute(decode(""));
		stat.execute(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		c.close();
		System.out.println(decode(""));
		System.out.print(decode(""));
		Connection c1 = DriverManager.getConnection(decode(""));
		System.out.println(decode(""));
		System.out.print(decode(""));
		c1.createStatement().execute(decode(""));
		c1.close();
		DriverManager.getConnection(decode("")).close();
		System.out.println(decode(""));
		System.out.print(decode(""));
		final java.io.InputStream in1 = new FileInputStream(decode(""));
		// Connections are built from file streams through the shared factory, with the boolean
		// varying. Two calls with true must give distinct objects, and a false call must not
		// return c2.
		c1 = SnpsXmlConnection.writeStream(in1, decode(""), true, factory);
		final java.io.InputStream in2 = new FileInputStream(decode(""));
		final Connection c2 = SnpsXmlConnection.writeStream(in2, decode(""), true, factory);
		if (c1 == c2)
			throw new SQLException(decode(""));
		final java.io.InputStream in3 = new FileInputStream(decode(""));
		if (SnpsXmlConnection.writeStream(in3, decode(""), false, factory) == c2)
			throw new SQLException(decode(""));
		final java.io.InputStream in4 = new FileInputStream(decode(""));
		final Connection c3 = SnpsXmlConnection.writeStream(in4, decode(""), false, factory);
		c2.close();
		final java.io.InputStream in5 = new FileInputStream(decode(""));
		final Connection c4 = SnpsXmlConnection.writeStream(in5, decode(""), false, factory);
		// After c2 is closed, two false calls must return the very same connection object, which
		// is checked with reference equality.
		if (c3 != c4)
			throw new SQLException(decode(""));
		c4.close();
		System.out.println(decode(""));
		System.out.println(decode(""));
	}

	private static void checkColumnTypes() throws Exception {
		System.out.println(decode(""));
		Connection c = null;
		try {
			c = DriverManager.getConnection(decode(""));
			// Each lookup checks the type code of only the first matching column. If no column
			// matches, no check is made.
			ResultSet meta = c.getMetaData().getColumns(null, decode(""), decode(""), decode(""));
			if (meta.next()) {
				final int colType = meta.getInt(decode(""));
				if (colType != 300)
					throw new Exception(new StringBuffer(decode("")).append(colType).append(decode(""))
							.toString());
			}
			meta.close();
			meta = c.getMetaData().getColumns(null, decode(""), decode(""), decode(""));
			if (meta.next()) {
				final int colType = meta.getInt(decode(""));
				// 12 is java.sql.Types.VARCHAR.
				if (colType != 12)
					throw new Exception(new StringBuffer(decode("")).append(colType).append(decode(""))
							.toString());
			}
			meta.close();
		}
		finally {
			// The finally block also covers a failed getConnection, where c is still null.
			if (c != null)
				c.close();
		}
		System.out.println(decode(""));
	}

	private static void checkPlatform() throws Exception {
		// Fails only when Platform.isUnsupported reports true.
		if (Platform.isUnsupported())
			throw new Exception(decode(""));
	}

	// Strings are stored XOR-masked with a rotating five-value key
	private static String decode(final String encoded) {
		final char c[] = encoded.toCharArray();
		// Each char is XORed with the key for its index modulo 5, so indexes 0 and 5 both use 18.
		// For example, 'A' (65) XOR 18 gives 83 ('S'), and XORing 83 with 18 gives 65 again, so
		// the same routine both masks and unmasks.
		for (int i = 0, len = c.length; i < len; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 11;
					break;
			}
			// The compound assignment casts the int result back to char, and since every key is
			// below 128, only the low seven bits of a char change.
			c[i] ^= key;
		}
		return new String(c);
	}
}
