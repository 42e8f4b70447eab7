/*
 * Callbacks that fill each kind of model object from the attributes of its XML element.
 * createHandler supplies the ModelFactory that a ModelXmlReader keeps.
 */
package com.torrorix.xmlfifth.model.xml;

import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;
import com.torrorix.xmlfifth.model.factory.ModelFactory;

import org.xml.sax.Attributes;

public interface XmlElementHandler {
	public void handleModel(Model model, Attributes attributes);
	public void handleTable(Table table, Attributes attributes);
	public void handleColumn(Column column, Attributes attributes);
	public void handleConstraint(UniqueKey uniqueKey, Attributes attributes);
	public void handleForeignKey(ForeignKey fk, Attributes attributes);
	public void handleIndex(Index index, Attributes attributes);
	/**
	 * ModelXmlReader calls this once, in its constructor.
	 */
	public ModelFactory createHandler();
}
