/*
 * Parses a model XML document with SAX straight into a new Model, building Table, Column,
 * PrimaryKey, Index and ForeignKey objects itself. The static parse methods create the Model and a
 * private handler instance, whose fields track the open Table, PK and FK elements. A Column with a
 * type attribute defines a column of the open table. A Column without one appends a column
 * reference to the open FK, or failing that to the open PK. Keys are attached on their end tags,
 * once their columns are complete, and each Table is added to the model on its end tag together
 * with its root flag.
 */
package com.torrorix.xmlfifth.model.xml;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.DuplicateTableException;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlModelParser
		extends DefaultHandler {
	private Model model;
	private Table currentTable;
	/**
	 * Keys being filled by nested Column references; non-null only between their start and end
	 * tags.
	 */
	private ForeignKey currentForeignKey;
	private PrimaryKey currentPrimaryKey;
	/**
	 * Names from the roots attribute of SnpsRDBModel, used to flag root tables.
	 */
	private Set rootTables = new HashSet();
	
	/**
	 * Reachable only through the static parse methods, which supply a fresh Model.
	 */
	private XmlModelParser(Model model) {
		super();
		this.model = model;
	}

	public static Model parseFile(String filename)
			throws SAXException, IOException, ParserConfigurationException {
		FileInputStream fis = new FileInputStream(filename);
		// The stream is closed in finally, also when parsing throws.
		try {
			return parse3(fis);
		} finally {
			fis.close();
		}
	}

	/**
	 * Reads from a stream the caller opened and still owns; it is not closed here.
	 */
	public static Model parse3(InputStream is)
			throws SAXException, IOException, ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities declared in the parsed document
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Model model = new Model();
		// The handler fills model during the parse, so the model is complete only once parse
		// returns.
		factory.newSAXParser().parse(new InputSource(is), new XmlModelParser(model));
		return model;
	}
	
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Table")) {
			try {
				// The root flag is true only when this table's name appeared in the roots
				// attribute.
				model.addTable(currentTable, rootTables.contains(currentTable.getName()));
			} catch (DuplicateTableException ex) {
				throw new SAXException(SnpResRDB.getResourceString("ModelFactoryXMLDuplicateTable") + ex.getTableName(), ex);
			}
			currentTable = null;
		} else if (qName.equals("FK")) {
			// The foreign key goes to its own table, which need not be currentTable.
			currentForeignKey.getTable().addConstraint(currentForeignKey);
			currentForeignKey = null;
		} else if (qName.equals("PK")) {
			// Attached only now, after its nested column references have all been collected.
			currentTable.addConstraint(currentPrimaryKey);
			currentPrimaryKey = null;
		}
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// SnpsRDBModel
		if (qName.equals("SnpsRDBModel")) {
			if (attributes.getValue("roots") != null) {
				StringTokenizer st = new StringTokenizer(attributes.getValue("roots"), ", ");
				while (st.hasMoreTokens()) {
					rootTables.add(st.nextToken());
				}
			}
			
		// Table
		} else if (qName.equals("Table")) {
			currentTable = new Table(attributes.getValue("name"));
			currentTable.setComment(attributes.getValue("comment"));
		
		// Column
		} else if (qName.equals("Column")) {

			// Is it a column definition?
			if (attributes.getValue("type") != null) {
				Column column = new Column(attributes.getValue("name"));
				column.setType(Integer.valueOf(attributes.getValue("type")).intValue());

				String value = attributes.getValue("length");
				// A missing length or scale is stored as -1. A non-numeric value throws
				// NumberFormatException out of the parse.
				column.setLength(value == null ? -1 : Integer.valueOf(value).intValue());

				value = attributes.getValue("scale");
				column.setScale(value == null ? -1 : Integer.valueOf(value).intValue());

				column.setComment(attributes.getValue("comment"));
				
				currentTable.addColumn(column);
				
			// .. or a column reference?
			} else {
				
				// An open FK wins over an open PK, so a reference must sit inside one of them.
				Key key = null;
				if (currentForeignKey != null) {
					key = currentForeignKey;
				} else
				if (currentPrimaryKey != null) {
					key = currentPrimaryKey;
				}

				// Grows the array by one per reference, keeping document order: the third
				// reference copies two columns and appends one. The name is resolved in the key's
				// own table, so an FK reference names a column of fkTable.
				Column[] columns = new Column[key.getColumns().length + 1];
				System.arraycopy(key.getColumns(), 0, columns, 0, key.getColumns().length);
				columns[columns.length - 1] = key.getTable().getColumn(attributes.getValue("name"));
				
				key.setColumns(columns);
			}
		
		// PK
		} else if (qName.equals("PK")) {
			// Starts with no columns; nested Column references fill it before the end tag attaches
			// it.
			currentPrimaryKey = new PrimaryKey(
					attributes.getValue("name"),
					currentTable, new Column[0]);
			currentPrimaryKey.setComment(attributes.getValue("comment"));
			
		// Index
		} else if (qName.equals("Index")) {
			Key key = new Index(
					attributes.getValue("name"),
					currentTable,
					attributes.getValue("column").split(","));
			key.setComment(attributes.getValue("comment"));
			currentTable.addConstraint(key);
		} else if (qName.equals("FK")) {
			// Binds to pkTable's current primary key, so that table and its PK element must
			// precede this FK in the document.
			currentForeignKey = new ForeignKey(
					attributes.getValue("name"),
					model.getTable(attributes.getValue("fkTable")),
					new Column[0],
					model.getTable(attributes.getValue("pkTable")).getPrimaryKey());
			currentForeignKey.setComment(attributes.getValue("comment"));
		} else {
			// Any other element name aborts the parse with the resource message followed by the
			// element name.
			throw new SAXException(SnpResRDB.getResourceString("ModelFactoryXMLUnknownElement")+qName);

		}
	}
	
}
