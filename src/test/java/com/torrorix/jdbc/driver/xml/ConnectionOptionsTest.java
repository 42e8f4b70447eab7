/*
 * JUnit tests that open connections through DriverManager and check how URL parameters and
 * connection properties change what a client sees. files() loads the driver class and writes one
 * DTD per test into a temporary folder. url() writes a fresh copy of XmlConnectionTest.XML for
 * each call and builds a URL from the file, the DTD, the schema name and extra raw parameters. The
 * tests then read back counts, metadata, engine sharing and streamed XML through plain JDBC calls.
 * count() is the shared probe for single-number queries.
 */
package com.torrorix.jdbc.driver.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What a client sets on the URL or the connection properties, and what it reads back.
 */
public class ConnectionOptionsTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File dtd;

    @Before
    public void files() throws Exception
    {
        // Loads the driver class before any getConnection call in the tests.
        Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
        dtd = XmlConnectionTest.write(dir.getRoot(), "opt.dtd", XmlConnectionTest.DTD);
    }

    private String url(String name, String schema, String more) throws Exception
    {
        File xml = XmlConnectionTest.write(dir.getRoot(), name + ".xml", XmlConnectionTest.XML);
        // more is appended as it stands, so it must begin with '&'. For example, url("main",
        // "MAINS", "&dod=true") gives
        // jdbc:snps:xml?f=<dir>/main.xml&d=<dir>/opt.dtd&s=MAINS&dod=true.
        return "jdbc:snps:xml?f=" + xml + "&d=" + dtd + "&s=" + schema + more;
    }

    /**
     * Asserts that at least one row exists and returns its first column; the statement and result
     * set are left open.
     */
    private static int count(Connection c, String sql) throws SQLException
    {
        ResultSet rs = c.createStatement().executeQuery(sql);
        assertTrue(rs.next());
        return rs.getInt(1);
    }

    @Test
    public void twoSchemasOnOneConnectionLiveWhileUsed() throws Exception
    {
        Properties p = new Properties();
        // The addschema1 property names a second URL, whose schema ADDONE must be queryable on the
        // same connection as MAINS.
        p.setProperty("addschema1", url("add1", "ADDONE", "&dod=true"));
        Connection c = DriverManager.getConnection(url("main", "MAINS", "&dod=true"), p);
        assertEquals(2, count(c, "select count(*) from ADDONE.PERSON"));
        assertEquals(2, count(c, "select count(*) from MAINS.PERSON"));
        // A second connection to MAINS keeps the schema in use, so dropping it through c must
        // fail.
        Connection other = DriverManager.getConnection(url("main", "MAINS", "&dod=true"), p);
        try {
            c.createStatement().execute("drop schema MAINS");
            fail();
        } catch (SQLException expected) {
        }
        other.close();
        c.close();
        // Once both connections are closed, a bare URL must no longer find MAINS.
        Connection after = DriverManager.getConnection("jdbc:snps:xml");
        try {
            count(after, "select count(*) from MAINS.PERSON");
            fail();
        } catch (SQLException expected) {
        } finally {
            after.close();
        }
    }

    @Test
    public void standaloneHasItsOwnEngine() throws Exception
    {
        Connection shared = DriverManager.getConnection(url("sh", "ALONE", "&dod=true"));
        // Same schema name ALONE opened with st=true; deleting its EMAIL rows must leave the
        // single row seen by the shared connection.
        Connection alone = DriverManager.getConnection(url("al", "ALONE", "&st=true"));
        alone.createStatement().executeUpdate("delete from ALONE.EMAIL");
        assertEquals(0, count(alone, "select count(*) from ALONE.EMAIL"));
        assertEquals(1, count(shared, "select count(*) from ALONE.EMAIL"));
        alone.close();
        shared.close();
        try {
            // Combining st with dp is expected to fail with exactly this message.
            DriverManager.getConnection(url("al2", "ALONE2", "&st=true&dp=seconddb"));
            fail();
        } catch (SQLException e) {
            assertEquals("Standalone is not compatible with a connection bundle", e.getMessage());
        }
    }

    @Test
    public void dbPropsBundleNamesAnotherDatabase() throws Exception
    {
        Connection c = DriverManager.getConnection(url("dp", "DPS", "&dp=seconddb&dod=true"));
        // dp=seconddb puts the tables into the in-memory HSQLDB database seconddb, where the test
        // expects the name DPS_PERSON.
        Connection second = DriverManager.getConnection("jdbc:hsqldb:mem:seconddb", "sa", "");
        try {
            assertEquals(2, count(second, "select count(*) from DPS_PERSON"));
        } finally {
            second.close();
            c.close();
        }
    }

    @Test
    public void customLengthsShowInTheColumns() throws Exception
    {
        // dp_vl=40 must show up as COLUMN_SIZE 40 on the NAME column.
        Connection c = DriverManager.getConnection(url("len", "LENS", "&dod=true&dp_vl=40"));
        try {
            ResultSet rs = c.getMetaData().getColumns(null, "LENS", "PERSON", "NAME");
            assertTrue(rs.next());
            assertEquals(40, rs.getInt("COLUMN_SIZE"));
        } finally {
            c.close();
        }
    }

    @Test
    public void metadataDescribesTheLoadedFile() throws Exception
    {
        Connection c = DriverManager.getConnection(url("meta", "META", "&dod=true"));
        try {
            DatabaseMetaData md = c.getMetaData();
            ResultSet rs = md.getTables(null, "META", "%", null);
            int tables = 0;
            while (rs.next()) {
                tables++;
            }
            assertEquals(3, tables);
            rs = md.getPrimaryKeys(null, "META", "PERSON");
            assertTrue(rs.next());
            assertEquals("PERSONPK", rs.getString("COLUMN_NAME"));
            // absolute(1) requires the primary-key result set to be scrollable back to its first
            // row.
            assertTrue(rs.absolute(1));
            assertEquals("PERSONPK", rs.getString("COLUMN_NAME"));
            // A '_' in the table name must still yield exactly one key row.
            rs = md.getPrimaryKeys(null, "META", "PERSO_");
            assertTrue(rs.next());
            assertFalse(rs.next());
            rs = md.getImportedKeys(null, "META", "EMAIL");
            assertTrue(rs.next());
            assertEquals("PERSON", rs.getString("PKTABLE_NAME"));
            rs = md.getSchemas();
            boolean found = false;
            while (rs.next()) {
                // The |= keeps found true once META has appeared, however many schemas follow.
                found |= "META".equals(rs.getString(1));
            }
            assertTrue(found);
        } finally {
            c.close();
        }
    }

    @Test
    public void keySequencesCountFromOneAndSchemasWithoutAModelAreSkipped() throws Exception
    {
        Connection c = DriverManager.getConnection(url("keys", "KEYS", "&dod=true"));
        try {
            // The schema pattern "%" spans every schema, so KEY_SEQ must start at 1 even where
            // schemas without a model are passed over.
            ResultSet rs = c.getMetaData().getPrimaryKeys(null, "%", "PERSON");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("KEY_SEQ"));
            rs = c.getMetaData().getImportedKeys(null, "%", "EMAIL");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt("KEY_SEQ"));
        } finally {
            c.close();
        }
    }

    @Test
    public void streamIntoASchemaOpenedByUrl() throws Exception
    {
        Connection c = DriverManager.getConnection(url("byurl", "BYURL", "&dod=true&ro=true"));
        try {
            // Streams the fixture into BYURL, a schema already opened by URL with ro=true, and
            // expects its two PERSON rows.
            Connection s = SnpsXmlConnection.writeStream(new ByteArrayInputStream(XmlConnectionTest.XML.getBytes("UTF-8")), "BYURL", false);
            assertEquals(2, count(s, "select count(*) from BYURL.PERSON"));
            s.close();
        } finally {
            c.close();
        }
    }

    @Test
    public void streamRoundTrip() throws Exception
    {
        Connection c = SnpsXmlConnection.writeStream(new ByteArrayInputStream(XmlConnectionTest.XML.getBytes("UTF-8")), "STREAM", true);
        assertEquals(2, count(c, "select count(*) from STREAM.PERSON"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((SnpsXmlConnection) c).fillStream(out);
        String text = out.toString("UTF-8");
        assertTrue(text, text.indexOf("<name>Bob</name>") > 0);
        assertTrue(text, text.indexOf("ada@example.org") > 0);
        c.close();
    }
}
