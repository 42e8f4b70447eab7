package com.torrorix.jdbc.driver.xml.model.parser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is used to retrieve the XSD of interest to parse a schema. It
 * returns the value of the xsi schema location attribute of the document root node, or
 * the system id of a declared DTD.
 */
public class SchemaLocationFinder extends DefaultHandler {

    public static String findSchemaLocation(String path) throws IOException, SAXException,
            ParserConfigurationException {
        // Obtain a parser
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(false);
        factory.setFeature("http://xml.org/sax/features/namespaces", true);
        factory.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        SAXParser parser = factory.newSAXParser();

        // Handler that stops at the first element, or if the XML prolog
        // declares a DTD (instead of a schema)
        SchemaLocationFinder handler = new SchemaLocationFinder();
        XMLReader reader = parser.getXMLReader();
        reader.setContentHandler(handler);
        LexicalHandler lhandler = new DtdRejectingHandler();
        reader.setProperty("http://xml.org/sax/properties/lexical-handler", lhandler);
        String schemaLocation = null;
        try {
            InputSource is = new InputSource(path);
            reader.parse(is);
        } catch (SAXException e) {
            if (e instanceof XsdFoundException) {
                return ((XsdFoundException) e).getSchemaLocation();
            }
            throw e;
        }

        return schemaLocation;
    }

    /**
     * This is used for testing purposes only.
     */
    public static void main(String[] args) {
        try {
            String schemaLocation = SchemaLocationFinder
                    .findSchemaLocation("/home/sampleuser/xml/Connecteurs ERP - PGI/Example-Vendor/Files-Schemas/"
                            + "sap/Schemas/BAPI_BANK_GETLIST_event_sample.xml");
            System.out.println(schemaLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
            throws SAXException {

        // First, check if we find any sign of XSD in the attributes
        for (int i = 0; i < atts.getLength(); i++) {
            String attUri = atts.getURI(i);
            String attName = atts.getLocalName(i);
            if ("http://www.w3.org/2001/XMLSchema-instance".equals(attUri)
                    && ("schemaLocation".equals(attName) || "noNamespaceSchemaLocation".equals(attName))) {
                throw new XsdFoundException(atts.getValue(i));
            }
        }

        // That's it, we didn't find any sign from XSD here. We likely aren't
        // an XSD.
        throw new XsdFoundException(null);
    }
}
