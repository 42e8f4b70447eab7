/*
 * Opens JDBC connections on XML files through the snps:xml URL and checks that elements become
 * tables, that queries and metadata answer, and that changes are written back to the file. The URL
 * parameters f, d and s name the data file, its model and the schema. With dod=true, closing the
 * connection writes the file; a synchronize statement writes it on demand. Each test writes its
 * files into a fresh temporary folder and reads the file text back afterwards to compare. The
 * static write helper is also used by the other test classes in this package.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Connecting to an XML file, querying and changing it, and writing it back.
 */
public class XmlConnectionTest
{
    /**
     * A person holds exactly one name and any number of emails; the tests expect name to become a
     * NAME column of PERSON, and email its own EMAIL table with an EMAIL_DATA column.
     */
    static final String DTD = "<!ELEMENT personnel (person+)>\n"
        + "<!ELEMENT person (name, email*)>\n"
        + "<!ATTLIST person id ID #REQUIRED>\n"
        + "<!ELEMENT name (#PCDATA)>\n"
        + "<!ELEMENT email (#PCDATA)>\n";
    /**
     * Two persons, only the first with an email, so PERSON has two rows and EMAIL one.
     */
    static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<personnel>\n"
        + "<person id=\"p1\"><name>Ada</name><email>ada@example.org</email></person>\n"
        + "<person id=\"p2\"><name>Bob</name></person>\n</personnel>\n";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Loading the driver class once registers it with DriverManager before any test opens a
     * jdbc:snps:xml URL.
     */
    @BeforeClass
    public static void load() throws Exception
    {
        Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
    }

    /**
     * Writes the text as UTF-8, the encoding the XML declaration states, and returns the file for
     * use in URLs.
     */
    static File write(File dir, String name, String text) throws Exception
    {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void selectReadsTheFileThroughItsDtd() throws Exception
    {
        File xml = write(dir.getRoot(), "pers.xml", XML);
        write(dir.getRoot(), "pers.dtd", DTD);
        // f names the data file, d its DTD, and s the schema the tables are created in.
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&d=" + new File(dir.getRoot(), "pers.dtd") + "&s=SELP");
        try {
            // Ordering by ID makes p1 come before p2, whatever order the rows were loaded in.
            ResultSet rs = c.createStatement().executeQuery("select ID, NAME from SELP.PERSON order by ID");
            assertTrue(rs.next());
            assertEquals("p1", rs.getString(1));
            assertEquals("Ada", rs.getString(2));
            assertTrue(rs.next());
            assertEquals("Bob", rs.getString(2));
            assertFalse(rs.next());
            rs = c.createStatement().executeQuery("select EMAIL_DATA from SELP.EMAIL");
            assertTrue(rs.next());
            assertEquals("ada@example.org", rs.getString(1));
            try {
                c.createStatement().executeQuery("select NOSUCH from SELP.PERSON");
                fail();
            } catch (SQLException e) {
                // A column missing from the table must come back with SQL state S0022, the
                // standard code for an unknown column.
                assertEquals("S0022", e.getSQLState());
            }
        } finally {
            c.close();
        }
    }

    @Test
    public void metadataRowsCountFromOneAndReportTheirNulls() throws Exception
    {
        File xml = write(dir.getRoot(), "meta.xml", XML);
        write(dir.getRoot(), "meta.dtd", DTD);
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&d=" + new File(dir.getRoot(), "meta.dtd") + "&s=META");
        try {
            ResultSet rs = c.getMetaData().getColumns(null, "META", "PERSON", "%");
            assertTrue(rs.next());
            // Row numbers start at one, so the first row after next() is 1, not 0.
            assertEquals(1, rs.getRow());
            // BUFFER_LENGTH is null in these rows: getInt maps it to 0, and wasNull must then
            // report the null.
            assertEquals(0, rs.getInt("BUFFER_LENGTH"));
            assertTrue(rs.wasNull());
        } finally {
            c.close();
        }
    }

    @Test
    public void insertedRowIsWrittenBackOnSynchronize() throws Exception
    {
        File xml = write(dir.getRoot(), "ins.xml", XML);
        write(dir.getRoot(), "ins.dtd", DTD);
        // There is no d= here; the DTD only lies beside the file under the same base name.
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&s=INSP");
        try {
            Statement st = c.createStatement();
            // After set schema, unqualified table names resolve in INSP.
            st.execute("set schema INSP");
            // Besides ID and NAME, the insert fills the driver's generated link, order and key
            // columns for the new person, and executeUpdate must report one row.
            assertEquals(1, st.executeUpdate("insert into PERSON (ID, NAME, PERSONNELFK, PERSONORDER, PERSONPK, NAMEORDER) values ('p3', 'Cy', 0, 2, 2, 0)"));
            // synchronize writes the database back to the file while the connection stays open.
            st.execute("synchronize");
        } finally {
            c.close();
        }
        String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        assertTrue(text, text.indexOf("<person id=\"p3\">") > 0);
        // The name must follow p3 in the text, showing it was written inside the new person
        // element; p1's untouched email must survive the rewrite.
        assertTrue(text, text.indexOf("<name>Cy</name>") > text.indexOf("p3"));
        assertTrue(text, text.indexOf("<email>ada@example.org</email>") > 0);
    }

    @Test
    public void lastConnectionOfADropOnDisconnectSchemaWritesBack() throws Exception
    {
        File xml = write(dir.getRoot(), "dod.xml", XML);
        write(dir.getRoot(), "dod.dtd", DTD);
        // With dod=true the file is written when the last connection to the schema closes, so no
        // synchronize is issued.
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&s=DODP&dod=true");
        c.createStatement().executeUpdate("delete from DODP.EMAIL");
        c.close();
        String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        assertTrue(text, text.indexOf("<name>Ada</name>") > 0);
        // Deleting every EMAIL row removes the only email element, so the word appears nowhere in
        // the written file.
        assertFalse(text, text.indexOf("email") > 0);
    }

    @Test
    public void fileWithoutDtdLoadsFromAGeneratedModel() throws Exception
    {
        // no s=: the schema is named after the file, like the root element's table
        File xml = write(dir.getRoot(), "books.xml", "<books><book isbn=\"1\"><title>T1</title>"
            + "<author>A</author><author>B</author></book></books>");
        // There is neither a d= nor a DTD beside the file; two author elements must give a count
        // of 2.
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&dod=true");
        try {
            ResultSet rs = c.createStatement().executeQuery("select count(*) from BOOKS.AUTHOR");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void relativeDoctypeIsFoundBesideTheFile() throws Exception
    {
        // the working folder is not the data's: the DOCTYPE names the DTD beside the file
        File xml = write(dir.getRoot(), "rel.xml", XML.replace("<personnel>", "<!DOCTYPE personnel SYSTEM \"rel.dtd\">\n<personnel>"));
        // rel.dtd is placed next to rel.xml, so the DOCTYPE's relative name resolves there.
        write(dir.getRoot(), "rel.dtd", DTD);
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&s=RELP&dod=true");
        try {
            ResultSet rs = c.createStatement().executeQuery("select count(*) from RELP.PERSON");
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void everyChildOfARepeatedGroupIsKeptAndWrittenBack() throws Exception
    {
        // (name|email)*: from the file's own DTD, and from the DTD generated for a file without one
        String people = "<people><person id=\"p1\"><name>Ada</name><email>a1</email><email>a2</email></person>"
            + "<person id=\"p2\"><email>b1</email><name>Bob</name></person></people>";
        // Here name and email may appear in any order and number; grp.xml lies beside this DTD
        // under the same base name, while gen.xml has no DTD of its own.
        write(dir.getRoot(), "grp.dtd", "<!ELEMENT people (person+)>\n<!ELEMENT person (name|email)*>\n"
            + "<!ATTLIST person id ID #REQUIRED>\n<!ELEMENT name (#PCDATA)>\n<!ELEMENT email (#PCDATA)>\n");
        // Both schemas get the same data: a1, a2 and b1 give 3 EMAIL rows, and deleting all NAME
        // rows must leave every email in the written file.
        for (String s : new String[] {"GRP", "GEN"}) {
            File xml = write(dir.getRoot(), s.toLowerCase() + ".xml", people);
            Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&s=" + s + "&dod=true");
            try {
                ResultSet rs = c.createStatement().executeQuery("select count(*) from " + s + ".EMAIL");
                assertTrue(rs.next());
                assertEquals(3, rs.getInt(1));
                c.createStatement().executeUpdate("delete from " + s + ".NAME");
                c.createStatement().execute("synchronize");
            } finally {
                c.close();
            }
            String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
            // Ada was a name, so its absence shows the delete reached the file; both emails of p1
            // must remain.
            assertFalse(text, text.indexOf("Ada") > 0);
            assertTrue(text, text.indexOf("<email>a1</email>") > 0 && text.indexOf("<email>a2</email>") > 0);
        }
    }

    @Test
    public void elementWithTextAndChildElementsKeepsItsOwnTable() throws Exception
    {
        // p may hold text, but also b: it is not folded into a column of doc
        write(dir.getRoot(), "mix.dtd", "<!ELEMENT doc (p)>\n<!ELEMENT p (#PCDATA|b)*>\n<!ELEMENT b (#PCDATA)>\n");
        // The b element inside p gives p mixed content, which may hold both text and elements.
        File xml = write(dir.getRoot(), "mix.xml", "<doc><p><b>bold</b></p></doc>");
        // The canonical form from XsdConnectionTest ignores namespace declarations and trims text,
        // so only elements, attributes and text are compared.
        String before = XsdConnectionTest.content(xml);
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&s=MIXP");
        try {
            // The schema is written back from the database right after loading, with nothing
            // changed, so the file must keep p with its b child.
            c.createStatement().execute("synchronize schema MIXP from database");
        } finally {
            c.close();
        }
        assertEquals(before, XsdConnectionTest.content(xml));
    }

    @Test
    public void elementNestedInItselfIsWrittenBackFromAnotherEngine() throws Exception
    {
        // node in node: one table read at two nested levels, with the cached statements on H2
        File xml = write(dir.getRoot(), "tree.xml", "<tree><node><label>a</label><node><label>a1</label></node>"
            + "<node><label>a2</label></node></node></tree>");
        write(dir.getRoot(), "tree.dtd", "<!ELEMENT tree (node+)>\n<!ELEMENT node (label, node*)>\n<!ELEMENT label (#PCDATA)>\n");
        // dp_driver and dp_url put the tables on an H2 in-memory database in MS SQL Server mode.
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&s=TREE&dod=true"
            + "&dp_driver=org.h2.Driver&dp_url=jdbc:h2:mem:inetdae_tree;MODE=MSSQLServer");
        try {
            // a2 is a node nested inside another node, so the update hits a row of NODE read at
            // the inner level.
            c.createStatement().executeUpdate("update TREE.NODE set LABEL = 'b' where LABEL = 'a2'");
            c.createStatement().execute("synchronize");
        } finally {
            c.close();
        }
        String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        // b must follow a1 in the written text, where a2 stood.
        assertTrue(text, text.indexOf("<label>b</label>") > text.indexOf("<label>a1</label>"));
    }

    @Test
    public void unknownUrlParameterIsRefused() throws Exception
    {
        try {
            // A parameter outside the known set makes getConnection fail, with a message naming
            // that parameter.
            DriverManager.getConnection("jdbc:snps:xml?f=a.xml&nosuch=1");
            fail();
        } catch (SQLException e) {
            assertEquals("Unknown parameter : nosuch", e.getMessage());
        }
    }
}
