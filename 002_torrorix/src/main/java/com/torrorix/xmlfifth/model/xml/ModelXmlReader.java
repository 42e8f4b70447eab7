/*
 * Builds a Model from XML with SAX. parse2 turns off external general and parameter entities, then
 * hands the stream to an XmlModelBuilder built on this reader. Afterwards it returns whatever
 * model has been stored by then. The package-private static accessors let classes of this package
 * read and set the model, reach the handler and its factory, and split a columns attribute.
 */
package com.torrorix.xmlfifth.model.xml;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.factory.ModelFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ModelXmlReader {
	private Model model;
	private ModelFactory rootHandler;
	private XmlElementHandler handler;

	/**
	 * createHandler runs only once, here, so one reader keeps one factory for all its parses.
	 */
	public ModelXmlReader(XmlElementHandler defaultHandler) {
		this.handler = defaultHandler;
		this.rootHandler = defaultHandler.createHandler();
	}
	public Model parseFile(String modelFileName)
		throws SAXException, IOException, ParserConfigurationException {
		// The stream is closed in the finally block even when parsing throws.
		FileInputStream in = new FileInputStream(modelFileName);
		try {
			parse2(in);
		} finally {
			in.close();
		}
		return getModel();
	}

	public Model parse2(InputStream in)
		throws SAXException, IOException, ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.newSAXParser().parse(new InputSource(in), new XmlModelBuilder(this));
		// Returns null if nothing set the model during the parse, since the field starts unset.
		return getModel();
	}
	public Model getModel() {
		return model;
	}
	private void setModel(Model model) {
		this.model = model;
	}
	private String[] getColumns(Attributes atts) {
		return getAttributeTokens(atts, "columns");
	}
	/**
	 * Splits on commas, drops the commas and skips empty tokens, so "a,,b" gives [a, b]. Tokens
	 * are not trimmed, so "a, b" gives "a" and " b". An absent attribute yields null, which
	 * StringTokenizer rejects with a NullPointerException.
	 */
	private String[] getAttributeTokens(Attributes atts, String attrName) {
		List cols = new ArrayList();
		String value = atts.getValue(attrName);
		StringTokenizer st = new StringTokenizer(value, ",", false);
		while (st.hasMoreTokens()) {
			cols.add(st.nextToken());
		}
		return (String[]) cols.toArray(new String[0]);
	}

	static Model modelOf(ModelXmlReader reader) {
		return reader.model;
	}

	static ModelFactory rootHandlerOf(ModelXmlReader reader) {
		return reader.rootHandler;
	}

	static void setModelOf(ModelXmlReader reader, Model model) {
		reader.setModel(model);
	}

	static XmlElementHandler handlerOf(ModelXmlReader reader) {
		return reader.handler;
	}

	static String[] columnsOf(ModelXmlReader reader, Attributes atts) {
		return reader.getColumns(atts);
	}

}
