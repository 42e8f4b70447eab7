/*
 * Base class for RdbModelHandler implementations. It holds the Schema model and a name map, and
 * leaves setFilter, applyTo, closeElement and close to subclasses. Both conversion entry points,
 * loadModel and applySchema, throw ContextException on every call. The static buildColumn helper
 * turns a schema attribute into a relational Column, using a NameMapper and default sizes passed
 * in by the caller.
 */
package com.torrorix.jdbc.driver.xml.rdb;

import com.torrorix.jdbc.driver.xml.SnpsXmlStateException;
import com.torrorix.jdbc.driver.xml.schema3.Attribute2;
import com.torrorix.jdbc.driver.xml.schema3.ElementScope;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.ModelValidator;
import com.torrorix.xmlfifth.model.NonAcceptedModelException;
import com.torrorix.xmlfifth.naming.BaseGenerator;
import com.torrorix.xmlfifth.naming.ContextException;
import com.torrorix.xmlfifth.naming.NameMapper;
import com.torrorix.xmlthird.Component;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>This class provides basic functionality which is required
 * for implementations of the <code>RdbModelHandler</code>
 * interface. 
 * </p>
 */

public abstract class AbstractRdbModel
    extends BaseGenerator
    implements RdbModelHandler
{
    private Schema model;
    
    /**
     * Six upper-case words, filled once in the static block below. The set is a mutable HashSet
     * shared by all subclasses.
     */
    protected static final Set RESERVED_KEYWORDS;
    
    static {
        RESERVED_KEYWORDS = new HashSet();
        RESERVED_KEYWORDS.add("ORDER");
        RESERVED_KEYWORDS.add("PK");
        RESERVED_KEYWORDS.add("FK");
        RESERVED_KEYWORDS.add("PKI");
        RESERVED_KEYWORDS.add("FKI");
        RESERVED_KEYWORDS.add("ORDERI");
    }

    /**
     * Created empty for each instance. setProperties swaps in the caller's map, and getNameMap
     * returns that same reference.
     */
    private Map nameMap;
    
    public AbstractRdbModel(final Component root, final boolean global, final int test) {
        // All three arguments go unchanged to BaseGenerator.
        super(root, global, test);
        nameMap = new HashMap();
    }
    
    public void loadModel(Schema schema, ModelValidator validator)
        throws ContextException, NonAcceptedModelException, SnpsXmlStateException
    {
        // Throws whatever the arguments, so loading works only if a subclass overrides this.
        throw new ContextException("Creating a RDB model from an XML model is currently not supported");
    }
    
    public void applySchema(Model schema)
        throws ContextException
    {
        // Also always throws; the Model argument is never read.
        throw new ContextException("Creating an XML model from a RDB model is currently not supported");
    }

    public abstract void setFilter(PrefixRegistry filter)
        throws SQLException;
    
    public abstract void closeElement()
        throws SQLException, SourceException;
    
    public abstract void close()
        throws SQLException;
    
    /**
     * <p>Generates a column from an attribute.
     * </p>
     *
     * @param value The attribute from which the <code>Column</code> should
     *              be created.
     * @return The column which was generated from the attribute
     */
    
    protected static Column buildColumn(final Attribute2 value,
                                        final NameMapper mapper,
                                        final boolean extension,
                                        final int defText,
                                        final int defNumber,
                                        final int defFraction)
    {
        // The name's escaping and case come from the supplied mapper. With extension true a
        // "_DATA" suffix is added, so "PRICE" becomes "PRICE_DATA", and a null mapped name gives
        // "null_DATA".
        String name = mapper.getRawName(value.getLocalName());
        if(extension) name = new StringBuffer(String.valueOf(name)).append("_DATA").toString();
        final Column col = new Column(name);
        // Records the attribute's local name before mapping, so the column can be traced back
        // after escaping.
        col.setComment(new StringBuffer("Created for attribute ").append(value.getLocalName()).toString());
        // Position 0 gives VARCHAR of length defText. Positions 1 and 4 give NUMERIC of length
        // defNumber, and position 3 also sets scale defFraction. Any other position leaves type,
        // length and scale as Column starts them.
        switch(value.getPosition()) {
          case 0 :
              col.setType(Types.VARCHAR);
              col.setLength(defText);
              break;
          case 1 :
          case 4 :
              col.setType(Types.NUMERIC);
              col.setLength(defNumber);
              break;
          case 3 :
              col.setType(Types.NUMERIC);
              col.setLength(defNumber);
              col.setScale(defFraction);
              break;
          default :
              break;
        }
        col.setDefaultValue(value.getValue());
        // Only an index of exactly 1 makes the column NOT NULL; every other index leaves it
        // nullable.
        col.setNullable(value.getIndex() != 1);
        return col;
    }
    
    public abstract void applyTo(ElementScope scope)
        throws SQLException, SourceException;
    
    public Map getNameMap() { return nameMap; }
    public void setProperties(final Map model) { this.nameMap = model; }

    public Schema getModel() { return model; }
    /**
     * The model stays null until a subclass calls this.
     */
    protected void setModel(Schema XMLSchemaDefinition) { this.model = XMLSchemaDefinition; }
}
