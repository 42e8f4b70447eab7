/*
 * Handles the SAX warnings, errors and fatal errors raised while ValidateXMLFile parses a file.
 * For each severity, it reads the owner's settings on every callback and either rethrows the
 * exception, which aborts the parse, or prints a severity prefix and the exception's details.
 */
package com.torrorix.xsd.validation;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Error handler used by <code>ValidateXMLFile</code>.
 */
class ValidationHandler extends DefaultHandler {
	final ValidateXMLFile owner;

	ValidationHandler(ValidateXMLFile _owner) {
		this.owner = _owner;
	}

	/*
	 * Throws the exception or prints it, depending on the owner's settings.
	 */
	private void report(SAXParseException _spe, boolean _throw, String _prefix) throws SAXParseException {
		// Throwing takes precedence over printing. When neither is enabled, the problem is ignored
		// and parsing continues.
		if (_throw) {
			throw _spe;
		} else if (ValidateXMLFile.isPrinting(owner)) {
			System.out.println(_prefix);
			ValidateXMLFile.reportParseError(owner, _spe);
		}
	}

	public void warning(SAXParseException _spe) throws SAXException {
		report(_spe, ValidateXMLFile.shouldThrowOnWarning(owner),"Warning: ");
	}

	public void error(SAXParseException _spe) throws SAXException {
		report(_spe, ValidateXMLFile.shouldThrowOnError(owner),"Error: ");
	}

	/**
	 * With the owner's default constructor, fatal errors are the only severity rethrown.
	 */
	public void fatalError(SAXParseException _spe) throws SAXException {
		report(_spe, ValidateXMLFile.shouldThrowOnFatal(owner),"Fatal error: ");
	}
}
