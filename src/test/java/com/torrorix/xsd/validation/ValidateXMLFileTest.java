package com.torrorix.xsd.validation;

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

    private String doctype;

    @Before
    public void writeDtd() throws IOException
    {
        File dtd = write("note.dtd", "<!ELEMENT note (to, body)>\n<!ELEMENT to (#PCDATA)>\n<!ELEMENT body (#PCDATA)>\n");
        doctype = "<?xml version=\"1.0\"?>\n<!DOCTYPE note SYSTEM \"" + dtd.toURI() + "\">\n";
    }

    @Test
    public void acceptsAValidFile() throws Exception
    {
        File xml = write("good.xml", doctype + "<note><to>A</to><body>hi</body></note>\n");
        new ValidateXMLFile(false, true, true, false).validateXMLFile(xml.getPath());
    }

    @Test(expected = SAXParseException.class)
    public void rejectsAFileBreakingItsDtd() throws Exception
    {
        File xml = write("bad.xml", doctype + "<note><body>hi</body></note>\n");
        new ValidateXMLFile(false, true, true, false).validateXMLFile(xml.getPath());
    }

    private File write(String name, String text) throws IOException
    {
        File file = new File(folder.getRoot(), name);
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }
}
