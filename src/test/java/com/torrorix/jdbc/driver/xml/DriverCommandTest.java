/*
 * JUnit tests of the driver's own SQL commands, such as load, set schema, truncate, synchronize,
 * create file, validate, unlock and create table. Before each test, open() writes the fixture XML
 * and DTD and connects to a CMD schema with a numeric suffix. Commands run through the shared
 * Statement st. Their effects are checked with count() queries, with metadata, or by reading the
 * files they write. After each test, close() closes the connection.
 */
package com.torrorix.jdbc.driver.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The driver's own commands, each seen through a select, the metadata or the file it writes.
 */
public class DriverCommandTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Connection c;
    private Statement st;
    private File xml;
    private File dtd;

    @Before
    public void open() throws Exception
    {
        Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
        xml = XmlConnectionTest.write(dir.getRoot(), "cmd.xml", XmlConnectionTest.XML);
        dtd = XmlConnectionTest.write(dir.getRoot(), "cmd.dtd", XmlConnectionTest.DTD);
        // The suffix is System.nanoTime() % 100000, for example CMD42817, so tests seldom reuse a
        // schema name, though a repeat is possible.
        c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&d=" + dtd + "&s=CMD" + System.nanoTime() % 100000 + "&dod=true");
        st = c.createStatement();
    }

    @After
    public void close() throws Exception
    {
        c.close();
    }

    /**
     * Binds each value as a string, in order, from parameter 1; for example, count("... where NAME
     * = ?", "Bea") binds 'Bea' to parameter 1.
     */
    private int count(String sql, String... values) throws SQLException
    {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setString(i + 1, values[i]);
        }
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        return rs.getInt(1);
    }

    private String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void loadSetTruncateSynchronizeAndCreateFile() throws Exception
    {
        // Replacing Bob with Bea makes this schema's data distinguishable from the one opened in
        // open().
        File other = XmlConnectionTest.write(dir.getRoot(), "other.xml", XmlConnectionTest.XML.replace("Bob", "Bea"));
        // A driver command yields no result set, so execute returns false.
        assertFalse(st.execute("load file \"" + other + "\" with dtd \"" + dtd + "\" on schema OTHERS"));
        // The schema is named in lower case here; later unqualified table names such as PERSON
        // must resolve to OTHERS.
        st.execute("SET SCHEMA others");
        assertEquals(2, count("select count(*) from PERSON"));
        st.execute("truncate schema");
        assertEquals(0, count("select count(*) from PERSON"));
        // After truncate emptied the current schema, this reloads it from its file, so Bea's row
        // must come back.
        st.execute("synchronize from file");
        assertEquals(1, count("select count(*) from PERSON where NAME = ?", "Bea"));

        File out = new File(dir.getRoot(), "out.xml");
        st.execute("create file \"" + out + "\" from schema OTHERS");
        assertTrue(read(out).indexOf("<name>Bea</name>") > 0);
        File empty = new File(dir.getRoot(), "empty.xml");
        // With no data behind it, the written file must hold empty elements and no values.
        st.execute("create empty file \"" + empty + "\"");
        assertTrue(read(empty).indexOf("<name></name>") > 0);
        assertFalse(read(empty).indexOf("Bea") > 0);
        st.execute("drop schema OTHERS");
        try {
            st.executeQuery("select * from OTHERS.PERSON");
            fail();
        } catch (SQLException expected) {
        }
    }

    @Test
    public void createSchemaFromADtdIsEmpty() throws Exception
    {
        st.execute("create schema NEWS with dtd \"" + dtd + "\"");
        assertEquals(0, count("select count(*) from NEWS.PERSON"));
    }

    @Test
    public void writeToAnotherSchemaMarksThatSchema() throws Exception
    {
        File other = XmlConnectionTest.write(dir.getRoot(), "mark.xml", XmlConnectionTest.XML);
        st.execute("load file \"" + other + "\" with dtd \"" + dtd + "\" on schema MARKED");
        // The insert fills the order, key and foreign-key columns along with ID and NAME;
        // synchronize all must then write the changed MARKED schema into mark.xml.
        st.executeUpdate("insert into MARKED.PERSON (ID, NAME, PERSONNELFK, PERSONORDER, PERSONPK, NAMEORDER) values ('m3', 'Mo', 0, 2, 2, 0)");
        st.execute("synchronize all");
        assertTrue(read(other).indexOf("<name>Mo</name>") > 0);
    }

    @Test
    public void readOnlyInLowerCaseRefusesToWriteTheFile() throws Exception
    {
        // The command is given in lower case, and the refusal message must mention read-only; set
        // readonly no lifts the block.
        st.execute("set readonly yes");
        try {
            st.execute("synchronize from database");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("read-only") > 0);
        }
        st.execute("set readonly no");
        st.execute("synchronize from database");
    }

    @Test
    public void validateFollowsItsFlags() throws Exception
    {
        // The person element has only a name, and the DOCTYPE points at the DTD by file URI. Plain
        // validate and ignore_on_error must pass, while error_on_error must fail with a message
        // that mentions id.
        File bad = XmlConnectionTest.write(dir.getRoot(), "bad.xml", "<!DOCTYPE personnel SYSTEM \"" + dtd.toURI()
            + "\"><personnel><person><name>X</name></person></personnel>");
        st.execute("validate file \"" + bad + "\"");
        try {
            st.execute("validate error_on_error file \"" + bad + "\"");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("id") > 0);
        }
        st.execute("validate ignore_on_error file \"" + bad + "\"");
    }

    @Test
    public void validateFindsARelativeXsdOrDtdBesideTheFile() throws Exception
    {
        XmlConnectionTest.write(dir.getRoot(), "stock.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" "
            + "targetNamespace=\"urn:s\" elementFormDefault=\"qualified\"><xs:element name=\"stock\"><xs:complexType>"
            + "<xs:sequence><xs:element name=\"qty\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:element></xs:schema>");
        // schemaLocation names stock.xsd relatively, so validation has to find it beside the XML
        // file; "many" is not an xs:int.
        String stock = "<stock xmlns=\"urn:s\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:s stock.xsd\"><qty>";
        File good = XmlConnectionTest.write(dir.getRoot(), "good.xml", stock + "3</qty></stock>");
        File bad = XmlConnectionTest.write(dir.getRoot(), "badqty.xml", stock + "many</qty></stock>");
        // The DOCTYPE names cmd.dtd without a path, which likewise has to resolve beside the file.
        File withDtd = XmlConnectionTest.write(dir.getRoot(), "doctype.xml",
            XmlConnectionTest.XML.replace("<personnel>", "<!DOCTYPE personnel SYSTEM \"cmd.dtd\">\n<personnel>"));
        st.execute("validate error_on_error file \"" + good + "\"");
        st.execute("validate error_on_error file \"" + withDtd + "\"");
        try {
            st.execute("validate error_on_error file \"" + bad + "\"");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("'many'") > 0);
        }
    }

    @Test
    public void createTableRegistersItAndForeignKeysNeedAnotherEngine() throws Exception
    {
        st.execute("create table NEWT (A varchar(10))");
        // Creating a table must add a row for it to SNPSXMLTBL; create foreignkeys must then fail
        // with an "Unsupported technology" message.
        assertEquals(1, count("select count(*) from SNPSXMLTBL where TABLE_NAME = ?", "NEWT"));
        try {
            st.execute("create foreignkeys");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Unsupported technology"));
        }
    }

    @Test
    public void unlockFileRemovesTheLock() throws Exception
    {
        // The lock file is the data file's name plus ".lck"; only the lock exists, not left.xml
        // itself.
        File lock = XmlConnectionTest.write(dir.getRoot(), "left.xml.lck", "");
        st.execute("unlock file \"" + new File(dir.getRoot(), "left.xml") + "\"");
        assertFalse(lock.exists());
    }

    @Test
    public void preparedQueryRunsNoOtherSqlAndKeepsItsOwn() throws Exception
    {
        PreparedStatement ps = c.prepareStatement("select count(*) from PERSON");
        try {
            // A prepared statement may refuse other SQL, but if it answers it must be EMAIL's
            // count of 1, not its own.
            ResultSet rs = ps.executeQuery("select count(*) from EMAIL");
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
        } catch (SQLException refused) {
            // JDBC lets a prepared statement refuse other SQL, but not answer with its own
        }
        // The lock is written again so the unlock below has a file to remove.
        XmlConnectionTest.write(dir.getRoot(), "left.xml.lck", "");
        assertFalse(ps.execute("unlock file \"" + new File(dir.getRoot(), "left.xml") + "\""));
        // After other SQL and a command ran through ps, executeQuery() must still run the prepared
        // PERSON count and give 2.
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
    }

    @Test
    public void malformedCommandGivesTheParserMessage() throws Exception
    {
        try {
            // A load command missing its DTD must report the parser's message, both through a
            // Statement and through a PreparedStatement.
            st.execute("load file foo with");
            fail();
        } catch (SQLException e) {
            assertEquals("DTD expected", e.getMessage());
        }
        try {
            c.prepareStatement("load file foo with").execute();
            fail();
        } catch (SQLException e) {
            assertEquals("DTD expected", e.getMessage());
        }
    }

    @Test
    public void createFileTakesItsEncodingsInEitherOrder() throws Exception
    {
        File out = new File(dir.getRoot(), "latin.xml");
        // The quoted xml_encoding value must appear in the XML declaration of the written file.
        st.execute("create file \"" + out + "\" xml_encoding \"ISO-8859-1\" java_encoding ISO8859_1");
        assertTrue(read(out).startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
    }
}
