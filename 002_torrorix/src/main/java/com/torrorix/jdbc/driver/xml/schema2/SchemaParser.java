/*
 * Infers a DTD from a sample XML document. It parses the document with SAX into a fresh
 * ElementRegistry through SchemaHandler, then prints that registry with DtdPrinter.
 */
package com.torrorix.jdbc.driver.xml.schema2;

import java.io.IOException;
import java.io.PrintStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SchemaParser
{
    public static void printDtd(InputSource schemaSource, PrintStream out)
        throws SAXException, ParserConfigurationException, IOException
    {
        // Create a JAXP SAXParserFactory and configure it
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // do not resolve external entities
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // With external general and parameter entities off, the parser reads only the given input.
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        SAXParser saxParser = spf.newSAXParser();
        XMLReader parser = saxParser.getXMLReader();

        ElementRegistry registry = new ElementRegistry();
        SchemaHandler handler = new SchemaHandler(registry);
        parser.setContentHandler(handler);
        // Printing must wait until parse returns, because the registry is only complete then.
        parser.parse(schemaSource);
        DtdPrinter printer = new DtdPrinter(out);
        printer.printElements(registry);
    }
}
