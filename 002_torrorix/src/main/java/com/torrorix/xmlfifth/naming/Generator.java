/*
 * Declares what a generator offers: applying a source model, attaching a Sink, adding entity rows,
 * the steps from open through finish, and accessors for the resulting model, names and structure.
 */
package com.torrorix.xmlfifth.naming;

import com.torrorix.xmlfifth.ddl.ColumnNameSource;
import com.torrorix.xmlfifth.ddl.Row;
import com.torrorix.xmlfifth.model.Model;

import java.sql.SQLException;
import java.util.Set;

public interface Generator {
	
	void applySchema(Model sourceModel) throws ContextException;
	
	void attachSink(Sink sink) throws WrapperException;
	
	void addEntity(Row row) throws WrapperException, DuplicateNameException;
	
	void open() throws SQLException;
	
	void validate() throws WrapperException ;
	
	void generate() throws WrapperException;
	
	void finish() throws WrapperException;
	
	Model getSchema();
	
	Set getNames();
	
	ColumnNameSource getStructure();
}
