/*
 * Runs the driver's command-line mains as separate JVM processes inside a temporary copy of the
 * checks folder, and asserts on their exit codes and combined output. A few tests also call
 * helpers directly. The run helper mirrors the folder, builds the java command from the current
 * JVM and class path, and returns everything the process printed. Each test that calls run gets
 * its own copy, because the TemporaryFolder rule is applied per test. The password test pairs the
 * encoder's output with DbConnector against an in-memory HSQLDB user.
 */
package com.torrorix.jdbc.driver.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torrorix.jdbc.driver.xml.model.parser.SchemaLocationFinder;
import com.torrorix.xmlfifth.db.DbConnector;

/**
 * The driver's programs, through the code their main methods run.
 */
public class ProgramsTest
{
    /**
     * JUnit creates this folder before each test and deletes it after, so files one process writes
     * never reach the next test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Runs a main in its own JVM, in a copy of the checks folder, as the README says. */
    private String run(int expectedExit, String... command) throws Exception
    {
        Path root = Paths.get("checks");
        // Files.walk lists a directory before its entries, so each target folder exists before
        // files are copied into it; the try block closes the stream, which holds directory
        // handles.
        try (Stream<Path> files = Files.walk(root)) {
            for (Iterator<Path> i = files.iterator(); i.hasNext();) {
                Path p = i.next();
                // Resolving the relative path keeps the same layout under the temporary root, e.g.
                // checks/a/b.xml becomes <root>/a/b.xml.
                Path target = dir.getRoot().toPath().resolve(root.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        String[] line = new String[command.length + 3];
        line[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        line[1] = "-cp";
        // Adding the working folder, which is the copy, lets the child load resources from the
        // copied checks as well as the test classes.
        line[2] = System.getProperty("java.class.path") + File.pathSeparator + ".";
        System.arraycopy(command, 0, line, 3, command.length);
        // Standard error is merged into standard output, so the returned text and the assertion
        // message show both.
        Process p = new ProcessBuilder(line).directory(dir.getRoot()).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so a process that prints more than the pipe
        // buffer holds cannot block.
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        // The output is the assertion message, so a wrong exit code shows what the program
        // printed.
        assertEquals(out, expectedExit, p.waitFor());
        return out;
    }

    @Test
    public void driverRunsTheNamedChecksAndStopsAtTheFirstFailure() throws Exception
    {
        String out = run(0, "com.torrorix.jdbc.driver.xml.SnpsXmlDriver", "checkXmlConnection", "checkMultipleSchemas",
            "checkCustomLengths", "checkXsdReferences", "connectWebService", "connectAppModule");
        assertTrue(out, out.indexOf("Finished XML Connection") > 0);
        assertTrue(out, out.indexOf("Finished multiple schemas") > 0);
        assertTrue(out, out.indexOf("Finished Custom Lengths") > 0);
        // This run must exit 1 and print " ko", and the start message of the check listed last
        // must be absent, showing the driver stops instead of running the rest.
        out = run(1, "com.torrorix.jdbc.driver.xml.SnpsXmlDriver", "checkXmlParser", "noSuchCheck", "checkXmlConnection");
        assertTrue(out, out.indexOf(" ko") >= 0);
        assertFalse(out, out.indexOf("Validating XML Connection") >= 0);
    }

    @Test
    public void demoLoadsAndWritesTheFile() throws Exception
    {
        String out = run(0, "com.torrorix.jdbc.driver.xml.demo.DriverDemo");
        assertTrue(out, out.endsWith("OK\n"));
        String written = new String(Files.readAllBytes(dir.getRoot().toPath().resolve("c:/DemoData/xml/personal_target.xml")), "UTF-8");
        assertTrue(written, written.indexOf("<name>Worker Two</name>") > 0);
    }

    @Test
    public void requestParserPassesItsSelfTest()
    {
        assertFalse(XmlRequestParser.runSelfTest());
    }

    @Test
    public void encodedPasswordOpensTheDatabaseThroughDbConnector() throws Exception
    {
        // The encoded form is taken from the second line of the encoder's output.
        String encoded = run(0, "com.torrorix.jdbc.driver.xml.SnpsXmlEncoder", "s3cret").split("\n")[1];
        Connection admin = DriverManager.getConnection("jdbc:hsqldb:mem:encoded", "sa", "");
        admin.createStatement().execute("create user ENC password \"s3cret\" admin");
        Properties props = new Properties();
        props.setProperty("driver", "org.hsqldb.jdbcDriver");
        props.setProperty("url", "jdbc:hsqldb:mem:encoded");
        props.setProperty("user", "ENC");
        props.setProperty("password", encoded);
        try {
            DbConnector.getConnection(props, SnpsXmlConnection.secretKey).close();
            // With the same key the unencoded password must be refused, showing that DbConnector
            // decodes the password value rather than passing it on.
            props.setProperty("password", "s3cret");
            try {
                DbConnector.getConnection(props, SnpsXmlConnection.secretKey);
                fail("a plain password is decoded too");
            } catch (SQLException expected) {
            }
        } finally {
            admin.close();
        }
    }

    @Test
    public void schemaLocationFinderReadsXsiOrDoctype() throws Exception
    {
        File xsi = XmlConnectionTest.write(dir.getRoot(), "xsi.xml", "<a xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"a.xsd\"/>");
        assertEquals("a.xsd", SchemaLocationFinder.findSchemaLocation(xsi.getPath()));
        File doctype = XmlConnectionTest.write(dir.getRoot(), "doc.xml", "<!DOCTYPE a SYSTEM \"a.dtd\"><a/>");
        // For a DOCTYPE only the ending of the returned location is checked, whereas the xsi
        // location above must match exactly.
        String found = SchemaLocationFinder.findSchemaLocation(doctype.getPath());
        assertTrue(found, found.endsWith("a.dtd"));
    }
}
