package com.torrorix.xsd.validation;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class ValidationErrorHandler extends DefaultHandler {
    final ValidateXMLFile owner;

    ValidationErrorHandler(ValidateXMLFile file) {
        this.owner = file;
    }

    private void handle(SAXParseException e, boolean fail, String severity) throws SAXParseException {
        if (fail) throw e;
        if (ValidateXMLFile.isPrinting(this.owner)) {
            System.out.println(severity);
            ValidateXMLFile.reportParseError(this.owner, e);
        }
    }

    public void warning(SAXParseException e) throws SAXException {
        this.handle(e, ValidateXMLFile.shouldThrowOnWarning(this.owner), decode(""));
    }

    public void error(SAXParseException e) throws SAXException {
        this.handle(e, ValidateXMLFile.shouldThrowOnError(this.owner), decode(""));
    }

    public void fatalError(SAXParseException e) throws SAXException {
        this.handle(e, ValidateXMLFile.shouldThrowOnFatal(this.owner), decode(""));
    }

    // XOR-decodes an embedded string.
    private static String decode(String input) {
        char[] working = input.toCharArray();
        int len = working.length;
        for (int i = 0; i < len; i++) {
            char mask;
            switch (i % 5) {
                case 0:
                    mask = 'T';
                    break;
                case 1:
                    mask = 'B';
                    break;
                case 2:
                    mask = '\u0004';
                    break;
                case 3:
                    mask = '\u0015';
                    break;
                default:
                    mask = '\u0012';
                    break;
            }
            working[i] ^= mask;
        }
        return new String(working);
    }
}
