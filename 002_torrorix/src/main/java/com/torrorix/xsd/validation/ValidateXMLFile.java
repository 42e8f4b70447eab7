package com.torrorix.xsd.validation;

import com.torrorix.xmlfourth.util.StreamUtils;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Validates an XML file against its DTD or XML Schema.
 */
public class ValidateXMLFile {
	private boolean throwOnWarning;
	private boolean throwOnError;
	private boolean throwOnFatal;
	private boolean printMessages;

	public ValidateXMLFile() {
		// Defaults: only fatal errors throw and nothing is printed, so warnings and recoverable
		// errors pass silently.
		this(false, false, true, false);
	}

	public ValidateXMLFile(boolean throwOnWarning, boolean throwOnError, boolean throwOnFatal, boolean printMessages) {
		this.throwOnWarning = throwOnWarning;
		this.throwOnError = throwOnError;
		this.throwOnFatal = throwOnFatal;
		this.printMessages = printMessages;
	}

	/**
	 * Validates the XML file named by the first argument. Exit codes: 0 = OK,
	 * 1 = ParserConfigurationException, 2 = SAXException, 3 = IOException,
	 * 4 = any other exception.
	 * 
	 * @param args args[0] is the name of the xml file to parse
	 */
	public static void main(String[] args) {
		try {
			// With no argument, args[0] throws ArrayIndexOutOfBoundsException, which the last
			// catch turns into exit code 4.
			new ValidateXMLFile().validateXMLFile(args[0]);
			System.exit(0);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			System.exit(1);
		} catch (SAXException e) {
			// Also receives a SAXParseException rethrown by ValidationHandler, since it is a
			// SAXException subclass.
			e.printStackTrace();
			System.exit(2);
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(3);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(4);
		}

	}

	/**
	 * Parses the given file with validation and XML Schema validation enabled.
	 * 
	 * @param _filenamestring
	 *            the name of the xml file to parse
	 */
	public void validateXMLFile(String _filenamestring) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException, SAXException, IOException {
		String schemaLanguage = "http://apache.org/xml/features/validation/schema";
		SAXParserFactory spf = null;
		spf = SAXParserFactory.newInstance();
		// Enables validation, so validity problems are reported to the handler's error() method.
		spf.setValidating(true);
		// This is an Apache Xerces feature for XML Schema validation. A factory that does not
		// recognize it throws SAXNotRecognizedException.
		spf.setFeature(schemaLanguage, true);
		// XML Schema validation needs a namespace-aware parser; DTD validation is not affected.
		spf.setNamespaceAware(true);
		// External general and parameter entities are not fetched or expanded.
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = spf.newSAXParser();
		DefaultHandler handler = new ValidationHandler(this);
		// The handler decides per severity whether to throw or print. The system id lets a DTD or
		// XSD named by a relative path be found beside the file.
		parser.parse(StreamUtils.openStream(_filenamestring), handler,
				StreamUtils.isUrl(_filenamestring) ? _filenamestring : new File(_filenamestring).toURI().toString());
	}

	private void printDetails(SAXParseException spe) {
		System.out.println("   " + "Public ID: " + spe.getPublicId());
		System.out.println("   " + "System ID: " + spe.getSystemId());
		System.out.println("   " + "Line number: " + spe.getLineNumber());
		System.out.println("   " + "Column number: " + spe.getColumnNumber());
		System.out.println("   " + "Message: " + spe.getMessage());
	}

	/**
	 * These package-level static accessors let ValidationHandler read the settings without making
	 * them public.
	 */
	static boolean isPrinting(ValidateXMLFile _o) {
		return _o.printMessages;
	}

	static void reportParseError(ValidateXMLFile _o, SAXParseException _e) {
		_o.printDetails(_e);
	}

	static boolean shouldThrowOnWarning(ValidateXMLFile _o) {
		return _o.throwOnWarning;
	}

	static boolean shouldThrowOnError(ValidateXMLFile _o) {
		return _o.throwOnError;
	}

	static boolean shouldThrowOnFatal(ValidateXMLFile _o) {
		return _o.throwOnFatal;
	}

}
