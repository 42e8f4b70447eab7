/*
 * Builds a schema model from SAX events. Object creation goes to the owning ModelXmlReader's root
 * handler and attribute processing goes to its handler, both reached through static accessors. The
 * SnpsRDBModel element creates the schema and collects root table names. A Table element opens
 * currentTable, which nested Column, PK, AK and Index elements fill, and its end tag adds the
 * table to the model. FK elements resolve both of their tables from the model, so a table they
 * name must have been closed earlier in the document, and the referenced table must already carry
 * a primary key.
 */
package com.torrorix.xmlfifth.model.xml;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.DuplicateTableException;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;
import com.torrorix.xmlfifth.model.factory.KeyFactory;
import com.torrorix.xmlfourth.util.MessageFormatter;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XmlModelBuilder
		extends DefaultHandler {
	/**
	 * Table whose element is open. Column, PK, AK and Index elements add to it, so they must sit
	 * inside a Table element.
	 */
	private Table currentTable;
	/**
	 * Table names from the roots attribute, checked when each table is added so it can be flagged
	 * as a root.
	 */
	private Set rootTables;
	
	final ModelXmlReader owner;
	
	XmlModelBuilder(ModelXmlReader owner) {
		super();
		this.owner = owner;
		rootTables = new HashSet();
	}

	/**
	 * On a Table end tag, adds the finished table to the model and flags it as root when its name
	 * was listed in roots. A duplicate name becomes a SAXException with the resource message
	 * followed by the table name, keeping the original exception as cause.
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Table")) {
			try {
				ModelXmlReader.modelOf(owner).addTable(currentTable, rootTables.contains(currentTable.getName()));
			} catch (DuplicateTableException ex) {
				throw new SAXException(SnpResRDB.getResourceString("ModelFactoryXMLDuplicateTable") + ex.getTableName(), ex);
			}
			// Cleared so the next Table element starts from nothing.
			currentTable = null;
		}
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Read once for every element kind; null when the element has no name attribute.
		String name = attributes.getValue("name");
		
		// SnpsRDBModel
		if (qName.equals("SnpsRDBModel")) {
			ModelXmlReader.setModelOf(owner, name == null ? ModelXmlReader.rootHandlerOf(owner).newSchema() : ModelXmlReader.rootHandlerOf(owner).newSchema(name));
			ModelXmlReader.handlerOf(owner).handleModel(owner.getModel(), attributes);
			if (attributes.getValue("roots") != null) {
				// Splits on commas and spaces alike, so "A, B,C" yields A, B and C with no empty
				// tokens.
				StringTokenizer st = new StringTokenizer(attributes.getValue("roots"), ", ");
				while (st.hasMoreTokens()) {
					rootTables.add(st.nextToken());
				}
			}
			
		// Table
		} else if (qName.equals("Table")) {
			currentTable = ModelXmlReader.rootHandlerOf(owner).newTable(name);
			ModelXmlReader.handlerOf(owner).handleTable(currentTable, attributes);
		
		// Column
		} else if (qName.equals("Column")) {
			Column col = ModelXmlReader.rootHandlerOf(owner).newProperty(name);
			ModelXmlReader.handlerOf(owner).handleColumn(col, attributes);
			currentTable.addColumn(col);
		} else if (qName.equals("PK") || qName.equals("AK")) {
			String[] columnNames = ModelXmlReader.columnsOf(owner, attributes);
			// TYPE_PRIMARY for a primary key, TYPE_FOREIGN for an alternate key
			UniqueKey key = ModelXmlReader.rootHandlerOf(owner).newKey(qName.equals("PK") ? KeyFactory.TYPE_PRIMARY : KeyFactory.TYPE_FOREIGN, name, currentTable, columnNames);
			ModelXmlReader.handlerOf(owner).handleConstraint(key, attributes);
			currentTable.addConstraint(key);

		// Index
		} else if (qName.equals("Index")) {
			// The column attribute is split on commas only, so "A, B" yields "A" and " B" with its
			// leading space kept.
			Index index = new Index(
					name,
					currentTable,
					attributes.getValue("column").split(","));
			ModelXmlReader.handlerOf(owner).handleIndex(index, attributes);
			currentTable.addConstraint(index);

		} else if (qName.equals("FK")) {
			// The model holds only tables whose end tag has already passed, so both tables named
			// here must be defined before this FK.
			Table fkTable = ModelXmlReader.modelOf(owner).getTable(attributes.getValue("fkTable"));
			if (fkTable == null) {
				throw new SAXException((new MessageFormatter(SnpResRDB.getResourceString("ModelFactoryXMLExceptionFKTableNotFoundForFK"))).format(name));
			}
			Table pkTable = ModelXmlReader.modelOf(owner).getTable(attributes.getValue("pkTable"));
			if (pkTable == null) {
				throw new SAXException((new MessageFormatter(SnpResRDB.getResourceString("ModelFactoryXMLExceptionPKTableNotFoundForFK"))).format(name));
			}
			PrimaryKey pk = pkTable.getPrimaryKey();
			if (pk == null) {
				throw new SAXException((new MessageFormatter(SnpResRDB.getResourceString("ModelFactoryXMLExceptionFKReferencesNoPK"))).format(name));
			}
			ForeignKey fkey = ModelXmlReader.rootHandlerOf(owner).newIndex(name, fkTable, ModelXmlReader.columnsOf(owner, attributes), pk);
			ModelXmlReader.handlerOf(owner).handleForeignKey(fkey, attributes);
			// Added through the key's own table rather than currentTable, so this step does not
			// rely on an open Table element.
			fkey.getTable().addConstraint(fkey);
		} else {
			// Any other element name aborts the parse with a message naming the element.
			throw new SAXException((new MessageFormatter(SnpResRDB.getResourceString("ModelFactoryXMLExceptionUnknownElement"))).format(qName));
		}
	}
}
