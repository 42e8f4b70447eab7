/*
 * Loads XML files through the driver with an XML Schema as their model, and checks tables, column
 * values and round trips. The content helpers reduce a document to a canonical string of
 * namespace-qualified names, sorted attributes and trimmed text. This lets a file written back be
 * compared with the one read, even when prefixes or declarations change.
 * assertWrittenBackUnchanged takes that string, connects, writes the schema back from the database
 * and compares again. The tests vary namespaces, prefixes, numeric defaults, included schemas and
 * schema location discovery.
 */
package com.torrorix.jdbc.driver.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Connecting to an XML file whose model is an XML Schema, and writing it back.
 */
public class XsdConnectionTest
{
    /**
     * orders holds repeated order elements of a named type: customer becomes a column of ORDER_,
     * while the repeated item, with its text and qty attribute, becomes its own ITEM table.
     */
    static final String XSD = "<?xml version=\"1.0\"?>\n"
        + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:o=\"urn:orders\"\n"
        + "    targetNamespace=\"urn:orders\" elementFormDefault=\"qualified\">\n"
        + "  <xs:element name=\"orders\"><xs:complexType><xs:sequence>\n"
        + "    <xs:element name=\"order\" type=\"o:OrderType\" maxOccurs=\"unbounded\"/>\n"
        + "  </xs:sequence></xs:complexType></xs:element>\n"
        + "  <xs:complexType name=\"OrderType\"><xs:sequence>\n"
        + "    <xs:element name=\"customer\" type=\"xs:string\"/>\n"
        + "    <xs:element name=\"item\" maxOccurs=\"unbounded\"><xs:complexType><xs:simpleContent>\n"
        + "      <xs:extension base=\"xs:string\"><xs:attribute name=\"qty\" type=\"xs:int\"/></xs:extension>\n"
        + "    </xs:simpleContent></xs:complexType></xs:element>\n"
        + "  </xs:sequence><xs:attribute name=\"id\" type=\"xs:string\" use=\"required\"/></xs:complexType>\n"
        + "</xs:schema>\n";
    /**
     * Two orders with three items in all, pen, ink and pad, shared by the plain and prefixed
     * files.
     */
    static final String BODY = "<order id=\"o1\"><customer>Ada</customer><item qty=\"2\">pen</item><item qty=\"1\">ink</item></order>"
        + "<order id=\"o2\"><customer>Bob</customer><item qty=\"5\">pad</item></order>";
    /**
     * The default namespace puts every element in urn:orders, the schema's target namespace, as
     * elementFormDefault="qualified" requires.
     */
    static final String XML = "<orders xmlns=\"urn:orders\">" + BODY + "</orders>";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void load() throws Exception
    {
        Class.forName("com.torrorix.jdbc.driver.xml.SnpsXmlDriver");
    }

    File write(String name, String text) throws Exception
    {
        return XmlConnectionTest.write(dir.getRoot(), name, text);
    }

    /** Elements, attributes and trimmed text of a file, without namespace declarations and xsi attributes. */
    static String content(File f) throws Exception
    {
        // Namespace awareness is needed so that getNamespaceURI and getLocalName return values for
        // elements and attributes.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return content(factory.newDocumentBuilder().parse(f).getDocumentElement());
    }

    static String content(Node n)
    {
        // Text is trimmed, so indentation added on write-back does not count, and whitespace-only
        // text becomes empty.
        if (n.getNodeType() == Node.TEXT_NODE) {
            return n.getNodeValue().trim();
        }
        // Comments, processing instructions and other non-element nodes add nothing to the result.
        if (n.getNodeType() != Node.ELEMENT_NODE) {
            return "";
        }
        // A TreeSet sorts attributes by their printed form, so attribute order in the file does
        // not matter.
        TreeSet<String> atts = new TreeSet<String>();
        NamedNodeMap map = n.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node a = map.item(i);
            // Namespace declarations and xsi attributes are skipped, so a file written with other
            // prefixes or without schemaLocation still compares equal.
            if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())
                && !"http://www.w3.org/2001/XMLSchema-instance".equals(a.getNamespaceURI())) {
                // An unqualified attribute has no namespace and prints as {null}; e.g. id="o1"
                // becomes {null}id=o1.
                atts.add("{" + a.getNamespaceURI() + "}" + a.getLocalName() + "=" + a.getNodeValue());
            }
        }
        // For <order id="o1"> in urn:orders this starts {urn:orders}order[{null}id=o1]( and the
        // children follow inside the parentheses.
        StringBuffer result = new StringBuffer("{" + n.getNamespaceURI() + "}" + n.getLocalName() + atts + "(");
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            result.append(content(c));
        }
        return result.append(")").toString();
    }

    /** Loads the file, writes it back from the database and checks that its content is unchanged. */
    void assertWrittenBackUnchanged(File xml, File xsd, String schema, String options) throws Exception
    {
        String before = content(xml);
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&d=" + xsd + "&s=" + schema + options);
        try {
            // The file is rewritten from the tables just loaded, with nothing changed in between.
            c.createStatement().execute("synchronize schema " + schema + " from database");
        } finally {
            c.close();
        }
        assertEquals(before, content(xml));
    }

    @Test
    public void xsdWithNamespaceBuildsTablesAndLoadsTheFile() throws Exception
    {
        File xml = write("ord.xml", XML);
        File xsd = write("ord.xsd", XSD);
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&d=" + xsd + "&s=XSDL");
        try {
            // ORDER_ is the table for order; ordering by ID gives o1, then o2.
            ResultSet rs = c.createStatement().executeQuery("select ID, CUSTOMER from XSDL.ORDER_ order by ID");
            assertTrue(rs.next());
            assertEquals("o1", rs.getString(1));
            assertEquals("Ada", rs.getString(2));
            assertTrue(rs.next());
            assertEquals("Bob", rs.getString(2));
            assertFalse(rs.next());
            // Sorted by text the items are ink, pad, pen: the first has qty 1, the second is
            // skipped, the third is pen, and there is no fourth.
            rs = c.createStatement().executeQuery("select ITEM_DATA, QTY from XSDL.ITEM order by ITEM_DATA");
            assertTrue(rs.next());
            assertEquals("ink", rs.getString(1));
            assertEquals(1, rs.getInt(2));
            assertTrue(rs.next());
            assertTrue(rs.next());
            assertEquals("pen", rs.getString(1));
            assertFalse(rs.next());
        } finally {
            c.close();
        }
    }

    @Test
    public void fileWrittenBackHasTheContentRead() throws Exception
    {
        // Empty options leave namespace handling at the driver's default.
        assertWrittenBackUnchanged(write("back.xml", XML), write("back.xsd", XSD), "XSDW", "");
    }

    @Test
    public void prefixesOfTheXsdAreWrittenWithNspgXsd() throws Exception
    {
        // The regex inserts p: after every < and </, e.g. </item> becomes </p:item>, so every
        // element of the body carries the prefix.
        File xml = write("pre.xml", "<p:orders xmlns:p=\"urn:orders\">" + BODY.replaceAll("<(/?)", "<$1p:") + "</p:orders>");
        assertWrittenBackUnchanged(xml, write("pre.xsd", XSD), "XSDP", "&nspg=xsd");
        // With nspg=xsd the written file uses the schema's own prefix o for urn:orders instead of
        // the file's p.
        assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").indexOf("<o:order id=\"o1\">") > 0);
    }

    @Test
    public void fileWithoutNamespaceIsWrittenBackUnprefixedWithNspgXml() throws Exception
    {
        File xml = write("lib.xml", "<lib><book isbn=\"1\"><title>T1</title></book><book isbn=\"2\"><title>T2</title></book></lib>");
        File xsd = write("lib.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"lib\">"
            + "<xs:complexType><xs:sequence><xs:element name=\"book\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>"
            + "<xs:element name=\"title\" type=\"xs:string\"/></xs:sequence><xs:attribute name=\"isbn\" type=\"xs:string\"/>"
            + "</xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>");
        // This schema has no target namespace, and with nspg=xml the elements must be written
        // unprefixed, as the file had them.
        assertWrittenBackUnchanged(xml, xsd, "XSDN", "&nspg=xml");
    }

    @Test
    public void fractionalAttributeBesideAWholeDefaultIsWrittenBack() throws Exception
    {
        File xml = write("num.xml", "<items><item price=\"2.5\"/></items>");
        File xsd = write("num.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"items\">"
            + "<xs:complexType><xs:sequence><xs:element name=\"item\" maxOccurs=\"unbounded\"><xs:complexType>"
            + "<xs:attribute name=\"price\" type=\"xs:decimal\" default=\"2\"/></xs:complexType></xs:element>"
            + "</xs:sequence></xs:complexType></xs:element></xs:schema>");
        // The value 2.5 must come back as 2.5 beside the whole-number default of 2.
        assertWrittenBackUnchanged(xml, xsd, "XSDF", "");
    }

    @Test
    public void includedXsdMayUseATypeOfTheIncludingOne() throws Exception
    {
        // The included schema refers to TitleType, which only the including main.xsd defines.
        write("inc.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:complexType name=\"BookType\">"
            + "<xs:sequence><xs:element name=\"title\" type=\"TitleType\"/></xs:sequence></xs:complexType></xs:schema>");
        File xsd = write("main.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:include schemaLocation=\"inc.xsd\"/>"
            + "<xs:element name=\"lib\"><xs:complexType><xs:sequence><xs:element name=\"book\" type=\"BookType\" maxOccurs=\"unbounded\"/>"
            + "</xs:sequence></xs:complexType></xs:element><xs:complexType name=\"TitleType\">"
            + "<xs:attribute name=\"lang\" type=\"xs:string\"/></xs:complexType></xs:schema>");
        File xml = write("lib.xml", "<lib><book><title lang=\"en\"/></book></lib>");
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&d=" + xsd + "&s=XSDI");
        try {
            // LANG comes from TitleType, which is defined in main.xsd and used from inc.xsd, so
            // the query only works if that type was resolved across the include.
            ResultSet rs = c.createStatement().executeQuery("select LANG from XSDI.TITLE");
            assertTrue(rs.next());
            assertEquals("en", rs.getString(1));
        } finally {
            c.close();
        }
    }

    @Test
    public void fileNamingItsXsdBySchemaLocationConnectsWithoutD() throws Exception
    {
        write("loc.xsd", XSD);
        // xsi:schemaLocation pairs the namespace urn:orders with loc.xsd, which takes the place of
        // d= in the URL.
        File xml = write("loc.xml", "<orders xmlns=\"urn:orders\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xsi:schemaLocation=\"urn:orders loc.xsd\">" + BODY + "</orders>");
        Connection c = DriverManager.getConnection("jdbc:snps:xml?f=" + xml + "&s=XSDS");
        try {
            ResultSet rs = c.createStatement().executeQuery("select count(*) from XSDS.ITEM");
            assertTrue(rs.next());
            // Three items show that the schema found this way built ITEM and loaded the file.
            assertEquals(3, rs.getInt(1));
        } finally {
            c.close();
        }
    }
}
