/*
 * Reverses models from in-memory HSQLDB databases with ModelFactory.reverseModel and checks what
 * is read. The first test reverses the tables DataImporter made from shop.xml, writes the model as
 * XML with XmlModelWriter, reads it back through ModelXmlReader.parse2 and compares it with the
 * file, expecting only keys and a few column attributes to differ. The second reads an alternate
 * key through SystemUniqueKeyReader, and the third checks that a two-column index is kept whole
 * through writing and reading. print captures DifferencePrinter's output as lines.
 */
package com.torrorix.xmlfifth.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrorix.xmlfifth.difference.printer.DifferencePrinter;
import com.torrorix.xmlfifth.e.b.a.compare.DatabaseComparer;
import com.torrorix.xmlfifth.model.AlternateKey;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.xml.index.IndexReader;
import com.torrorix.xmlfifth.model.xml.key.SystemUniqueKeyReader;
import com.torrorix.xmlfifth.tool.DataImporter;
import com.torrorix.xmlfifth.writer.XmlModelWriter;
import com.torrorix.xmlfourth.datatype.JdbcTypesTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import org.junit.Test;

/**
 * The tables DataImporter made from a model file are reversed into a model, written as a model
 * file, read back and compared with the first file.
 */
public class ModelFactoryTest
{
    /**
     * Only non-unique indexes are selected, and ordering by index name and then by ordinal
     * position keeps the columns of a multi-column index in their index order, as the two-column
     * test needs.
     */
    static final String INDEXES = "select INDEX_NAME, COLUMN_NAME from INFORMATION_SCHEMA.SYSTEM_INDEXINFO"
        + " where TABLE_NAME=:TABLE and NON_UNIQUE=true order by INDEX_NAME, ORDINAL_POSITION";

    @Test
    public void reversedTablesMatchTheFileButForTheKeysTheImportLeavesOut() throws Exception
    {
        String file = getClass().getResource("/xmlfifth/shop.xml").getPath();
        // Each test uses its own bundle or database name, so the databases of the tests don't mix.
        DataImporter.main(new String[] { file, "xmlfifth.reversedb" });
        Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:reverse", "sa", "");

        // The fifth argument is left null here; the alternate-key test passes its key reader in
        // that place.
        Model reversed = ModelFactory.reverseModel(con, null, null, new String[] { "CUSTOMER", "ORDERS" },
            null, new IndexReader(con, INDEXES), null);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        new XmlModelWriter(xml, false, JdbcTypesTable.getInstance()).write(reversed);
        Model readBack = new ModelXmlReader(new DefaultXmlElementHandler()).parse2(new ByteArrayInputStream(xml.toByteArray()));

        // The file is model 1 and the read-back model is model 2. The keys are printed as added in
        // model 1 and missing in model 2 because the import doesn't create them; the IDs also
        // differ in nullability and NAME in its comment.
        String[] lines = print(new DatabaseComparer(false, false).compareTables(XmlModelParser.parseFile(file), readBack));
        Arrays.sort(lines);
        assertEquals(Arrays.asList(new String[] {
            "Model n\u00b01/Table CUSTOMER/Key PK_CUSTOMER is added",
            "Model n\u00b01/Table ORDERS/Key FK_ORDERS_CUSTOMER is added",
            "Model n\u00b01/Table ORDERS/Key PK_ORDERS is added",
            "Model n\u00b02/Table CUSTOMER/Key PK_CUSTOMER is missing",
            "Model n\u00b02/Table ORDERS/Key FK_ORDERS_CUSTOMER is missing",
            "Model n\u00b02/Table ORDERS/Key PK_ORDERS is missing",
            "Table CUSTOMER/Column ID is different: Nullable",
            "Table CUSTOMER/Column NAME is different: Comment",
            "Table ORDERS/Column ID is different: Nullable" }), Arrays.asList(lines));
        con.close();
    }

    @Test
    public void theHsqldbSystemTablesGiveTheAlternateKeys() throws Exception
    {
        // The driver is loaded here so this test doesn't depend on another test having loaded it.
        Class.forName("org.hsqldb.jdbcDriver");
        Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:alternate", "sa", "");
        // The unique constraint is named and spans two columns in the order DOMAIN, CODE.
        con.createStatement().execute("create table CODES (ID INTEGER PRIMARY KEY, DOMAIN VARCHAR(10), CODE VARCHAR(10),"
            + " constraint AK_CODES unique (DOMAIN, CODE))");
        con.createStatement().execute("set schema INFORMATION_SCHEMA");

        Model reversed = ModelFactory.reverseModel(con, null, null, new String[] { "CODES" },
            new SystemUniqueKeyReader(con), null, null);
        // The constraint is expected as an AlternateKey with its columns in their declared order.
        Key key = reversed.getTable("CODES").findConstraintByName("AK_CODES");
        assertTrue(key instanceof AlternateKey);
        assertEquals(Arrays.asList(new String[] { "DOMAIN", "CODE" }), Arrays.asList(key.getColumnNames()));
        con.close();
    }

    @Test
    public void anIndexOfTwoColumnsIsWrittenAndReadBackWhole() throws Exception
    {
        Class.forName("org.hsqldb.jdbcDriver");
        Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:twocolumns", "sa", "");
        // The index columns CITY and NAME are the ones the INDEXES query returns for this table.
        con.createStatement().execute("create table PERSON (ID INTEGER, CITY VARCHAR(30), NAME VARCHAR(40))");
        con.createStatement().execute("create index IX_PERSON_CITY_NAME on PERSON (CITY, NAME)");

        Model reversed = ModelFactory.reverseModel(con, null, null, new String[] { "PERSON" }, null, new IndexReader(con, INDEXES), null);
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        new XmlModelWriter(xml, false, JdbcTypesTable.getInstance()).write(reversed);
        Model readBack = new ModelXmlReader(new DefaultXmlElementHandler()).parse2(new ByteArrayInputStream(xml.toByteArray()));
        Key index = readBack.getTable("PERSON").findConstraintByName("IX_PERSON_CITY_NAME");
        // Both columns come back, in index order, after the model is written and read again.
        assertEquals(Arrays.asList(new String[] { "CITY", "NAME" }), Arrays.asList(index.getColumnNames()));
        con.close();
    }

    /** The lines DifferencePrinter prints for the pair. */
    static String[] print(com.torrorix.xmlfifth.model.diff.ModelPair pair) throws Exception
    {
        // Collects everything DifferencePrinter writes to System.out and restores System.out in
        // finally.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            new DifferencePrinter().process(pair);
        } finally {
            System.setOut(stdout);
        }
        String text = out.toString("UTF-8").trim();
        // Splitting an empty string would give one empty element, so empty output returns an empty
        // array.
        return text.length() == 0 ? new String[0] : text.split("\\r?\\n");
    }
}
