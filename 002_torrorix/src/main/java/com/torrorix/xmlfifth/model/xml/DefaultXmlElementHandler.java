/*
 * Fills model objects from the attributes of their SAX elements. Tables, unique keys, foreign keys
 * and indexes take only their comment, and a column also takes its type, length, scale,
 * nullability and default. The model callback does nothing, and createHandler hands out a new
 * DefaultFactory on each call.
 */
package com.torrorix.xmlfifth.model.xml;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;
import com.torrorix.xmlfifth.model.factory.DefaultFactory;
import com.torrorix.xmlfifth.model.factory.ModelFactory;
import com.torrorix.xmlfourth.datatype.DatatypeException;
import com.torrorix.xmlfourth.datatype.JdbcTypesTable;
import com.torrorix.xmlfourth.util.BooleanParser;

import org.xml.sax.Attributes;

/**
 * Default handler copying comments and column properties from the XML attributes.
 */
public class DefaultXmlElementHandler implements XmlElementHandler {
	public DefaultXmlElementHandler() {}

	public void handleModel(Model model, Attributes atts) {
	}
	public void handleTable(Table table, Attributes atts) {
		table.setComment(atts.getValue("comment"));
	}
	public void handleColumn(Column column, Attributes atts) {
		// The type is tried first as a numeric code, so type="12" sets 12. A name such as
		// "VARCHAR" fails that parse and is looked up in JdbcTypesTable, and a name the table
		// rejects ends as an IllegalArgumentException.
		try {
			column.setType(
				Integer.valueOf(atts.getValue("type")).intValue());
		} catch(NumberFormatException ex) {
			try {
				column.setType(
					JdbcTypesTable.getInstance().getCode(atts.getValue("type")));
			} catch(DatatypeException ex1) {
				throw new IllegalArgumentException("Unsupported datatype: " + ex1.getMessage());  
			}
		}
		// An absent length or scale becomes 0. A present but non-numeric value throws
		// NumberFormatException, which is not caught here.
		String length = atts.getValue("length");
		column.setLength(length == null ? 0 : Integer
				.valueOf(length)
				.intValue());
		String scale = atts.getValue("scale");
		column.setScale(scale == null ? 0 : Integer
			.valueOf(scale)
			.intValue());
		column.setComment(atts.getValue("comment"));
		column.setNullable(BooleanParser.parseBoolean(atts.getValue("nullable"), true));
		// The default text is stored as given, with no parsing.
		column.setDefaultValue(atts.getValue("default"));
		
	}
	public void handleConstraint(UniqueKey uniqueKey, Attributes atts) {
		uniqueKey.setComment(atts.getValue("comment"));
	}
	
	public void handleForeignKey(ForeignKey fk, Attributes atts) {
		fk.setComment(atts.getValue("comment"));
	}
	public void handleIndex(Index index, Attributes atts) {
		index.setComment(atts.getValue("comment"));
	}
	public ModelFactory createHandler() {
		return new DefaultFactory();
	}

}
