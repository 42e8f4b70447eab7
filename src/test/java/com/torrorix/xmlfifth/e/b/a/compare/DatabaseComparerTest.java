/*
 * Reads shop.xml from the classpath, makes a second version of it by text edits, writes that to a
 * temporary file, parses both with XmlModelParser and compares them with
 * DatabaseComparer.compareTables. DifferencePrinter writes to System.out, so each test swaps
 * System.out for a UTF-8 buffer, restores it in a finally block and splits the captured text into
 * lines. A table, column or key found in one model only is printed from both sides, once as added
 * and once as missing, while a changed attribute is printed once with no model number.
 */
package com.torrorix.xmlfifth.e.b.a.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrorix.xmlfifth.difference.printer.DifferencePrinter;
import com.torrorix.xmlfifth.e.b.a.filter.RejectColumnAttrsFilter;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.xml.XmlModelParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Two versions of a model file are compared and their differences printed, one line each.
 */
public class DatabaseComparerTest
{
    /**
     * Each test gets its own fresh folder, so both can create a file named shop2.xml without
     * clashing.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void printsEachDifferenceSeenFromTheModelConcerned() throws Exception
    {
        // The URL path is read as a file path by Paths.get and by parseFile, so the resource has
        // to be a plain file on disk.
        String file = getClass().getResource("/xmlfifth/shop.xml").getPath();
        // The file is decoded as UTF-8 so the literal replacements below match its text; a replace
        // whose target isn't found changes nothing, and the test then fails on the expected lines.
        String text = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
        // Version 2: CUSTOMER gets a comment, a longer NAME and EMAIL in place of CITY and its
        // index; table ITEM is new.
        text = text.replace("<Table name=\"CUSTOMER\">", "<Table name=\"CUSTOMER\" comment=\"who orders\">")
            .replace("\"NAME\" type=\"12\" length=\"40\"", "\"NAME\" type=\"12\" length=\"80\"")
            .replace("<Column name=\"CITY\" type=\"12\" length=\"30\" scale=\"0\"/>", "<Column name=\"EMAIL\" type=\"12\" length=\"60\" scale=\"0\"/>")
            .replace("<Index name=\"IX_CUSTOMER_CITY\" column=\"CITY\"/>", "")
            .replace("<FK ", "<Table name=\"ITEM\"><Column name=\"ID\" type=\"4\"/></Table><FK ");
        // The edited text is written back as UTF-8 so the parser reads the same characters the
        // replacements produced.
        File v2 = dir.newFile("shop2.xml");
        Files.write(v2.toPath(), text.getBytes("UTF-8"));
        Model first = XmlModelParser.parseFile(file);
        Model second = XmlModelParser.parseFile(v2.getPath());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on and the charset is the same UTF-8 used to decode the buffer on the next
        // lines.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            new DifferencePrinter().process(new DatabaseComparer(false, false).compareTables(first, second));
        } finally {
            // Restoring in finally keeps System.out redirected for no longer than the call, even
            // when the comparison throws.
            System.setOut(stdout);
        }
        // Trimming drops the final line break so split gives no empty last element, and the
        // pattern accepts both Unix and Windows line endings.
        String[] lines = out.toString("UTF-8").trim().split("\\r?\\n");
        // Sorting makes the check independent of the printing order; the expected list below is
        // already in sorted order.
        Arrays.sort(lines);
        assertEquals(Arrays.asList(new String[] {
            "Model n\u00b01/Table CUSTOMER/Column CITY is added",
            "Model n\u00b01/Table CUSTOMER/Column EMAIL is missing",
            "Model n\u00b01/Table CUSTOMER/Key IX_CUSTOMER_CITY is added",
            "Model n\u00b01/Table ITEM is missing",
            "Model n\u00b02/Table CUSTOMER/Column CITY is missing",
            "Model n\u00b02/Table CUSTOMER/Column EMAIL is added",
            "Model n\u00b02/Table CUSTOMER/Key IX_CUSTOMER_CITY is missing",
            "Model n\u00b02/Table ITEM is added",
            "Table CUSTOMER has different comments",
            "Table CUSTOMER/Column NAME is different: Length" }), Arrays.asList(lines));
        // A filter on the length alone rejects the NAME entry and lets the others pass.
        assertEquals(lines.length - 1, new DatabaseComparer(false, false).compareTables(first, second)
            .select(new RejectColumnAttrsFilter(new String[] { "Length" }, true, false)).length);
    }

    /**
     * The foreign key is not edited, only the primary key column it depends on. The pattern allows
     * any whitespace between the PK element and its first Column, $1 keeps that matched prefix,
     * and only the first match is replaced.
     */
    @Test
    public void aForeignKeyWhosePrimaryKeyColumnsChangedIsReported() throws Exception
    {
        String file = getClass().getResource("/xmlfifth/shop.xml").getPath();
        // Version 2: the primary key of CUSTOMER, which FK_ORDERS_CUSTOMER references, is NAME.
        String text = new String(Files.readAllBytes(Paths.get(file)), "UTF-8")
            .replaceFirst("(<PK name=\"PK_CUSTOMER\">\\s*<Column name=\")ID", "$1NAME");
        File v2 = dir.newFile("shop2.xml");
        Files.write(v2.toPath(), text.getBytes("UTF-8"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            new DifferencePrinter().process(new DatabaseComparer(false, false).compareTables(
                XmlModelParser.parseFile(file), XmlModelParser.parseFile(v2.getPath())));
        } finally {
            System.setOut(stdout);
        }
        // Only this line is checked; the changed primary key may print other lines as well.
        assertTrue(Arrays.asList(out.toString("UTF-8").trim().split("\\r?\\n"))
            .contains("Table ORDERS/Key FK_ORDERS_CUSTOMER is associated to different PKs"));
    }
}
