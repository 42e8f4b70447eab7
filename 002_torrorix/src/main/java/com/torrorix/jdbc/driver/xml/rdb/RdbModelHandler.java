/*
 * Contract for a Generator that handles XML schema element scopes for a relational model. applyTo
 * and closeElement can fail with SQLException or with SourceException, which carries the failing
 * ElementScope.
 */
package com.torrorix.jdbc.driver.xml.rdb;

import com.torrorix.jdbc.driver.xml.schema3.ElementScope;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.xmlfifth.model.ModelValidator;
import com.torrorix.xmlfifth.model.NonAcceptedModelException;
import com.torrorix.xmlfifth.naming.ContextException;
import com.torrorix.xmlfifth.naming.Generator;

import java.sql.SQLException;
import java.util.Map;

/**
 * <p>The interface for objects which can handle Relational Model
 * XML schema elements.
 * </p>
 */
public interface RdbModelHandler
    extends Generator
{
    /**
     * In AbstractRdbModel this always throws ContextException.
     */
    void loadModel(Schema schema, ModelValidator validator)
        throws ContextException, NonAcceptedModelException, SnpsXmlStateException;

    /**
     * Works on a single element scope.
     */
    void applyTo(ElementScope source)
        throws SQLException, SourceException;
    
    void setFilter(PrefixRegistry filter)
        throws SQLException;
    
    void closeElement()
        throws SQLException, SourceException;
    
    void close()
        throws SQLException;
    
    Schema getModel();

    /**
     * In AbstractRdbModel the given map replaces the name map outright and is not merged into it.
     */
    void setProperties(Map model);
}
