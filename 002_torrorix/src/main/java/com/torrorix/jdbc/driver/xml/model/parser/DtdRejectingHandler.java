package com.torrorix.jdbc.driver.xml.model.parser;

import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * A handler of lexical events that will throw an XsdFoundException in case a
 * DTD is found.
 */
public class DtdRejectingHandler implements LexicalHandler {

    public void comment(char[] ch, int start, int length) throws SAXException {
    }

    public void endCDATA() throws SAXException {
    }

    public void endDTD() throws SAXException {
    }

    public void endEntity(String name) throws SAXException {
    }

    public void startCDATA() throws SAXException {
    }

    /**
     * Stops the parsing as soon as a DTD is declared, reporting its system id.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
        XsdFoundException ex = new XsdFoundException(systemId);
        throw ex;
    }

    public void startEntity(String name) throws SAXException {
    }
}
