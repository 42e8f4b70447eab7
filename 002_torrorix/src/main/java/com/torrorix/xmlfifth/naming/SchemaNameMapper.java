package com.torrorix.xmlfifth.naming;

import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.TableRenamer;

public class SchemaNameMapper  implements NameMapper {

	private TableRenamer translator;
	
	private Model schema;
	
	public SchemaNameMapper(TableRenamer translator, Model schema)
	{
		setTranslator(translator);
		setSchema(schema);
	}
	
	public String getRawName(String mappedName)
	{
		// The mapping is not reversed; the name is returned as it is.
		return mappedName;
	}
	
	public String getMappedName(String rawName) 
	{
		// Each call asks the renamer for a name unique within the current schema. setSchema
		// changes which model later calls check against.
		return getTranslator().generateUniqueName(getSchema(), rawName);
	}

	/**
	 * @param translator The translator to set.
	 */
	public void setTranslator(TableRenamer translator) {
		this.translator = translator;
	}

	/**
	 * @return Returns the translator.
	 */
	private TableRenamer getTranslator() {
		return translator;
	}

	/**
	 * @param schema The schema to set.
	 */
	public void setSchema(Model schema) {
		this.schema = schema;
	}

	/**
	 * @return Returns the schema.
	 */
	private Model getSchema() {
		return schema;
	}
}
