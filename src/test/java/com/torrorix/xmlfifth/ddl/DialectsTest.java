/*
 * Exercises the DDL dialects that DialectFactory chooses from a driver and URL, running each
 * against HSQLDB or an H2 database in a matching compatibility mode. runDdl drives the full cycle
 * on a model read from a test resource. TableMaintainer creates the tables, the dialect adds
 * primary and foreign keys, and a bad child row checks the foreign key. The keys, rows and tables
 * are then removed. Statements reach a StringWriter through the session listener, and the tests
 * assert on the exact create table text found there.
 */
package com.torrorix.xmlfifth.ddl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torrorix.xmlfifth.debug.DebugFlags;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.xml.XmlModelParser;
import com.torrorix.xmlthird.formatters.FormatterFactory;
import com.torrorix.xmlthird.listeners.WriterListener;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Test;

/**
 * Each DDL dialect, chosen by the driver and URL it recognises, creates, keys, truncates and drops
 * the tables of a model on an engine that speaks its SQL.
 */
public class DialectsTest
{
    /**
     * JUnit 4 runs each test method on a new instance, so this log starts empty for every test.
     */
    private final StringWriter log = new StringWriter();

    /**
     * Message-level output is formatted into the log, which is where the tests look for the DDL
     * text.
     */
    private final WriterListener session = new WriterListener("log", log,
        FormatterFactory.createWithLevels(DebugFlags.MESSAGES));

    private Model model() throws Exception
    {
        // getPath turns the resource URL into a file path for the parser.
        return XmlModelParser.parseFile(getClass().getResource("/xmlfifth/dialect-model.xml").getPath());
    }

    /** Creates the tables with their keys, checks the foreign key holds, then removes it all. */
    private String runDdl(DbDialect dialect, Connection con) throws Exception
    {
        Model model = model();
        TableMaintainer maintainer = new TableMaintainer(con, dialect, new FixedTableExistencePolicy(), session);
        maintainer.createTables(model, true, true, true);
        dialect.createPrimaryKeys(con, model);
        dialect.createForeignKeys(con, model);
        // The parent row with ID 1 gives the child below a valid reference.
        insert(con, "insert into PARENT (ID, NAME, PRICE) values (?, ?, ?)", 1, "a", 2.5);
        insert(con, "insert into CHILD (ID, PARENT_ID) values (?, ?)", 1, 1);
        try {
            // PARENT_ID 9 has no parent row, so only a working foreign key makes this insert fail.
            insert(con, "insert into CHILD (ID, PARENT_ID) values (?, ?)", 2, 9);
            fail("the foreign key lets a child without parent in");
        } catch (SQLException expected) {
        }
        // Foreign keys are dropped before the primary keys they reference.
        dialect.dropForeignKeys(con, model);
        dialect.dropPrimaryKeys(con, model);
        // Truncation comes after the keys are gone, and a count of 0 shows it removed the PARENT
        // row.
        maintainer.truncateTables(model);
        assertEquals(0, count(con, "PARENT"));
        dialect.dropTables(con, model);
        // tables counts only PARENT and CHILD, so other tables on the engine do not disturb the 0.
        assertEquals(0, tables(con));
        return log.toString();
    }

    private static void insert(Connection con, String sql, Object... values) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are numbered from 1, hence i + 1.
            ps.setObject(i + 1, values[i]);
        }
        ps.executeUpdate();
    }

    private static int count(Connection con, String table) throws SQLException
    {
        ResultSet rs = con.createStatement().executeQuery("select count(*) from " + table);
        rs.next();
        return rs.getInt(1);
    }

    private static int tables(Connection con) throws SQLException
    {
        int n = 0;
        // Null catalog and schema patterns search every schema; only objects of type TABLE are
        // listed.
        ResultSet rs = con.getMetaData().getTables(null, null, "%", new String[] { "TABLE" });
        while (rs.next()) {
            String name = rs.getString("TABLE_NAME");
            if (name.equals("PARENT") || name.equals("CHILD")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void hsqlCreatesTablesAndIndexesOnHsqldb() throws Exception
    {
        Driver driver = new org.hsqldb.jdbcDriver();
        String url = "jdbc:hsqldb:mem:dialect_hsql";
        DbDialect dialect = DialectFactory.chooseHelper(driver, url, session);
        // The exact class is compared, so a subclass chosen instead would fail the test.
        assertEquals(HsqlDialect.class, dialect.getClass());
        Connection con = DriverManager.getConnection(url, "sa", "");
        Model model = model();
        new TableMaintainer(con, dialect, new FixedTableExistencePolicy(), session).createTables(model, true, true, true);
        // Columns appear in name order, and NOTE is written without a length here, while the
        // dialects below write it as 250.
        assertTrue(log.toString(), log.toString().indexOf(
            "create table PARENT(BORN DATE NULL, ID NUMERIC(10) NOT NULL, NAME VARCHAR(40) NULL, NOTE VARCHAR NULL, PRICE NUMERIC(10, 2) NULL)") >= 0);
        assertTrue(log.toString().indexOf("create index IX_PARENT_NAME on PARENT(NAME)") >= 0);
        dialect.dropTables(con, model);
        assertEquals(0, tables(con));
    }

    @Test
    public void preparedWriterStoresADateValue() throws Exception
    {
        String url = "jdbc:hsqldb:mem:dialect_writer";
        DbDialect dialect = DialectFactory.chooseHelper(new org.hsqldb.jdbcDriver(), url, session);
        Connection con = DriverManager.getConnection(url, "sa", "");
        Model model = model();
        new TableMaintainer(con, dialect, new FixedTableExistencePolicy(), session).createTables(model, true, true, true);
        // Row values are keyed by column name; only ID and BORN are set.
        Row row = new Row(model.getTable("PARENT"));
        row.getValues().put("ID", 1);
        row.getValues().put("BORN", java.sql.Date.valueOf("2001-02-03"));
        PreparedRowWriter writer = new PreparedRowWriter(con, dialect, session);
        writer.insertRow(row);
        writer.commit();
        ResultSet rs = con.createStatement().executeQuery("select BORN from PARENT");
        assertTrue(rs.next());
        // The date read back through a plain query must equal the one given to the prepared
        // insert.
        assertEquals(java.sql.Date.valueOf("2001-02-03"), rs.getDate(1));
    }

    @Test
    public void oracleRunsOnH2InOracleModeThroughTheDriverStandIn() throws Exception
    {
        // The property holds an H2 URL in Oracle mode; the connection opened on the Oracle URL
        // below is expected to run there.
        System.setProperty(oracle.jdbc.driver.OracleDriver.ENGINE_URL, "jdbc:h2:mem:dialect_ora;MODE=Oracle");
        String url = "jdbc:oracle:thin:@localhost:1521:XE";
        DbDialect dialect = DialectFactory.chooseHelper(new oracle.jdbc.driver.OracleDriver(), url, session);
        assertEquals(OracleDialect.class, dialect.getClass());
        String ddl = runDdl(dialect, DriverManager.getConnection(url, "sa", ""));
        // Oracle types replace the generic ones: NUMBER for NUMERIC, and VARCHAR2 with 250 for the
        // unsized NOTE.
        assertTrue(ddl, ddl.indexOf(
            "create table PARENT(BORN DATE NULL, ID NUMBER(10) NOT NULL, NAME VARCHAR2(40) NULL, NOTE VARCHAR2(250) NULL, PRICE NUMBER(10, 2) NULL)") >= 0);
        assertTrue(ddl.indexOf("truncate table PARENT") >= 0);
    }

    @Test
    public void mySqlRunsOnH2InMySqlMode() throws Exception
    {
        // The MySQL driver and URL pick the dialect, but the DDL runs on H2 in MySQL mode.
        DbDialect dialect = DialectFactory.chooseHelper(new com.mysql.cj.jdbc.Driver(), "jdbc:mysql://localhost/shop", session);
        assertEquals(MySqlDialect.class, dialect.getClass());
        String ddl = runDdl(dialect, DriverManager.getConnection("jdbc:h2:mem:dialect_my;MODE=MySQL"));
        // Unlike the other dialects, this one writes PRICE as DECIMAL(10, 2).
        assertTrue(ddl, ddl.indexOf(
            "create table PARENT(BORN DATE NULL, ID NUMERIC(10) NOT NULL, NAME VARCHAR(40) NULL, NOTE VARCHAR(250) NULL, PRICE DECIMAL(10, 2) NULL)") >= 0);
    }

    @Test
    public void mssqlInetRunsOnH2InMsSqlMode() throws Exception
    {
        String url = "jdbc:h2:mem:inetdae;MODE=MSSQLServer";
        // The next test uses the same H2 driver and gets another dialect, so the URL decides that
        // this one is MssqlInetDialect.
        DbDialect dialect = DialectFactory.chooseHelper(new org.h2.Driver(), url, session);
        assertEquals(MssqlInetDialect.class, dialect.getClass());
        String ddl = runDdl(dialect, DriverManager.getConnection(url));
        assertTrue(ddl, ddl.indexOf(
            "create table PARENT(BORN DATE NULL, ID NUMERIC(10) NOT NULL, NAME VARCHAR(40) NULL, NOTE VARCHAR(250) NULL, PRICE NUMERIC(10, 2) NULL)") >= 0);
    }

    @Test
    public void mssqlMicrosoftRunsOnH2InMsSqlModeAndWantsACursorUrl() throws Exception
    {
        // IGNORE_UNKNOWN_SETTINGS lets H2 accept SelectMethod=cursor in the URL, a setting it does
        // not know.
        String url = "jdbc:h2:mem:microsoft;MODE=MSSQLServer;IGNORE_UNKNOWN_SETTINGS=TRUE;SelectMethod=cursor";
        DbDialect dialect = DialectFactory.chooseHelper(new org.h2.Driver(), url, session);
        assertEquals(MssqlMicrosoftDialect.class, dialect.getClass());
        runDdl(dialect, DriverManager.getConnection(url));
        try {
            // Without SelectMethod=cursor the dialect is refused, and the message ends with the
            // URL plus that setting, e.g. jdbc:h2:mem:microsoft;SelectMethod=cursor.
            DialectFactory.chooseHelper(new org.h2.Driver(), "jdbc:h2:mem:microsoft", session);
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("jdbc:h2:mem:microsoft;SelectMethod=cursor"));
        }
    }
}
