/*
 * Writes a DTD and XML files into a temporary folder and validates them with ValidateXMLFile,
 * expecting a file that follows the DTD to pass and one that breaks it to throw SAXParseException.
 */
package com.torrorix.xsd.validation;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXParseException;

/**
 * A file checked against the DTD it names, with validity errors raised (as the driver's
 * VALIDATE ... ERROR command sets it up).
 */
public class ValidateXMLFileTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The XML declaration and DOCTYPE line that each test file starts with.
     */
    private String doctype;

    @Before
    public void writeDtd() throws IOException
    {
        // The DTD requires a note to hold a to element followed by a body.
        File dtd = write("note.dtd", "<!ELEMENT note (to, body)>\n<!ELEMENT to (#PCDATA)>\n<!ELEMENT body (#PCDATA)>\n");
        // The SYSTEM identifier is the DTD's file URI, so it resolves wherever the temporary
        // folder is.
        doctype = "<?xml version=\"1.0\"?>\n<!DOCTYPE note SYSTEM \"" + dtd.toURI() + "\">\n";
    }

    @Test
    public void acceptsAValidFileAndRejectsAFileBreakingItsDtd() throws Exception
    {
        // Validity errors have to throw for the bad file below to be rejected.
        ValidateXMLFile validator = new ValidateXMLFile(false, true, true, false);
        validator.validateXMLFile(write("good.xml", doctype + "<note><to>A</to><body>hi</body></note>\n").getPath());
        try {
            // This file lacks the to element, which the DTD requires first.
            validator.validateXMLFile(write("bad.xml", doctype + "<note><body>hi</body></note>\n").getPath());
            fail("a file breaking its DTD passes");
        } catch (SAXParseException expected) {
        }
    }

    private File write(String name, String text) throws IOException
    {
        // The text is ASCII, so the platform charset of FileWriter doesn't change the bytes.
        File file = new File(folder.getRoot(), name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }
}
